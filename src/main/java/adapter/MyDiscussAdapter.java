/*
 * Lists replies to the user's discussions in a single-layout RecyclerView on BaseRecyclerAdapter,
 * one MyDiscussBean per row. Binding colors the title and content by the reply's read flag and
 * fills in username, title, content and time. It also picks a placeholder avatar by sex. Row
 * clicks reach the base adapter's itemClickListener through MyDiscussClickListener, which is
 * attached only when a listener exists.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyDiscussBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;
import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

import java.util.List;

/**
 * 基于BaseRecyclerAdapter 通用适配器类<T>实现适配器类
 * 2、功能特点：
 * 1、无加载更多和下拉刷新功能
 * 2、包含点击事件
 * 3、单一视图布局
 */
public class MyDiscussAdapter extends BaseRecyclerAdapter<MyDiscussBean> {
    private static final String TAG = "print";
    public MyDiscussAdapter(Context context, List<MyDiscussBean> items) {
        super(context,items);
    }


    /**
     * 2、重写抽象方法，绑定具体item的view控件
     */
    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        MyDiscussViewHolder myDiscussViewHolder = (MyDiscussViewHolder) holder;
        // position indexes the base adapter's items list directly.
        MyDiscussBean bean = items.get(position);
        // is_read "0" and "1" each get their own text color for title and content. Any other value
        // leaves whatever color the recycled row last had.
        if(bean.getReply().getIs_read().equals("0")) {

            myDiscussViewHolder.content.setTextColor(Color.parseColor("#333333"));
            myDiscussViewHolder.title.setTextColor(Color.parseColor("#333333"));

        }else if(bean.getReply().getIs_read().equals("1")) {

            myDiscussViewHolder.content.setTextColor(Color.parseColor("#AEAEAE"));
            myDiscussViewHolder.title.setTextColor(Color.parseColor("#AEAEAE"));
        }
        //设置话题信息
        myDiscussViewHolder.username.setText(bean.getReply().getUsername());
        myDiscussViewHolder.title.setText(bean.getTitle());
        myDiscussViewHolder.content.setText(bean.getReply().getContent());
        myDiscussViewHolder.time.setText(bean.getReply().getCreate_time());
        //设置头像
        if(bean.getReply().getSex().equals("男")) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                    bean.getReply().getAvatar_url(), myDiscussViewHolder.avatar, R.drawable.img_head01);
        }else if(bean.getReply().getSex().equals("女")) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                    bean.getReply().getAvatar_url(), myDiscussViewHolder.avatar, R.drawable.img_head02);
        }else{
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                    bean.getReply().getAvatar_url(), myDiscussViewHolder.avatar, R.drawable.logon_icon);
        }

        // The listener captures position and bean at bind time. Without an itemClickListener, no
        // handler is attached on this bind.
        if (itemClickListener != null) {
            myDiscussViewHolder.itemView.setOnClickListener(new MyDiscussClickListener(this, myDiscussViewHolder, position, bean));
        }
    }

    /**
     * 1、创建具体Viwholder对象
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // item_comment is inflated unattached; the holder reads the attention_* ids from it.
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new MyDiscussViewHolder(view);
    }

    static class MyDiscussViewHolder extends BaseViewHolder {
        TextView username;
        TextView time;
        TextView content;
        TextView title;
        ImageView avatar;
        public MyDiscussViewHolder(View view) {
            super(view);
            // username comes from the attention_address view id; these ids do not match the field
            // names.
            username = (TextView) view.findViewById(R.id.attention_address);
            time = (TextView) view.findViewById(R.id.attention_time);
            content = (TextView) view.findViewById(R.id.attention_content);
            title = (TextView) view.findViewById(R.id.attention_title);
            avatar = (ImageView) view.findViewById(R.id.attention_img);
        }
    }

}
