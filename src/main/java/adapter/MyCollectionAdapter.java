/*
 * Shows collected posts in a single-layout RecyclerView on BaseRecyclerAdapter, one
 * MyCollectionBean per row. Each row takes its username, time, sex and avatar from the bean's
 * reply. It builds a message from a string resource plus the post title in 《》. Row clicks go
 * through MyCollectionClickListener to the base adapter's itemClickListener, which is attached
 * only when one is set.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyCollectionBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;
import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

import java.util.List;

/**
 * 基于BaseRecyclerAdapter实现案例
 * 2、功能特点：
 * 1、点击事件
 * 2、无下拉刷新或刷新更多
 * 3、单一视图布局
 */
public class MyCollectionAdapter extends BaseRecyclerAdapter<MyCollectionBean> {
    public MyCollectionAdapter(Context context, List<MyCollectionBean> items) {
        super(context, items);
    }

    /**
     * 3、重写抽象方法，绑定具体item的view控件
     */
    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        MyCollectionViewHolder collectionViewHolder = (MyCollectionViewHolder) holder;
        MyCollectionBean bean = items.get(position);
        //设置话题信息
        collectionViewHolder.username.setText(bean.getReply().getUsername());
        // The message is the collect_meg string followed by the title in 《》 brackets; a title Foo
        // gives collect_meg then 《Foo》.
        collectionViewHolder.content.setText(AppContext.getInstance().getString(R.string.collect_meg) + "《" + bean.getTitle() + "》");
        collectionViewHolder.time.setText(bean.getReply().getCreate_time());
        //设置头像
        if(bean.getReply().getSex().equals("男")) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                    bean.getReply().getAvatar_url(), collectionViewHolder.avatar, R.drawable.img_head01);
        }else if(bean.getReply().getSex().equals("女")) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                    bean.getReply().getAvatar_url(), collectionViewHolder.avatar, R.drawable.img_head02);
        }else{
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                    bean.getReply().getAvatar_url(), collectionViewHolder.avatar, R.drawable.logon_icon);
        }
        collectionViewHolder.itemView.setBackgroundResource(R.drawable.recycler_bg);
        // The handler captures this row's position and bean at bind time.
        if (itemClickListener!=null){
            collectionViewHolder.itemView.setOnClickListener(new MyCollectionClickListener(this,collectionViewHolder,position,bean));
        }
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the item_attention layout, whose ids the holder below looks up.
        View view = inflater.inflate(R.layout.item_attention, parent, false);
        return new MyCollectionViewHolder(view);
    }


    static class MyCollectionViewHolder extends BaseViewHolder {
        TextView content;
        TextView username;
        TextView time;
        ImageView avatar;
        public MyCollectionViewHolder(View view) {
            super(view);

            content = (TextView) view.findViewById(R.id.atten_content);
            username = (TextView) view.findViewById(R.id.text_username);
            time = (TextView) view.findViewById(R.id.atten_time);
            avatar = (ImageView) view.findViewById(R.id.atten_img);

        }
    }
}
