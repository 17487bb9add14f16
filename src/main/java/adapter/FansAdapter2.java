/*
 * Fills a single-layout RecyclerView of fans from AttentionBean items, on top of
 * BaseRecyclerAdapter, which supplies items, inflater and the create/bind hooks overridden here.
 * Each bound row shows a name, description and avatar. It gets two click listeners that report the
 * row position to the OnFansActionListener set through setListener. One is on the attention button
 * and also passes that button so the host can change it; the other is on the whole row.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.AttentionBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;
import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

import java.util.List;

/**
 * 基于基础适配器的单布局适配器实现案例
 * 1、加载单一布局，不需要多种布局
 * 2、无刷新更多或下拉刷新功能
 */
public class FansAdapter2 extends BaseRecyclerAdapter<AttentionBean> {
    public FansAdapter2(Context context, List<AttentionBean> items) {
        super(context, items);
    }

    /**
     * 2、重写抽象方法，绑定具体item的view控件
     */
    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Relies on onCreateItemViewHolder, which builds a FansViewHolder for every view type.
        final FansViewHolder fansViewHolder  = (FansViewHolder) holder;
        AttentionBean bean = items.get(position);
        //设置粉丝姓名
        fansViewHolder.name.setText(bean.getUsername());
        fansViewHolder.describe.setText(bean.getDescribe());
        //显示图片的配置
        ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                bean.getAvatar_url(),fansViewHolder.avatar,R.drawable.head_icon);
        //点击监听
        fansViewHolder.attentionButton.setOnClickListener(new AttentionClickListener2(this,position,fansViewHolder));
        fansViewHolder.fansLayout.setOnClickListener(new FansItemClickListener2(this,position));

        fansViewHolder.fansLayout.setBackgroundResource(R.drawable.recycler_bg);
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
        // Inflated against the parent without attaching, so the row keeps its XML layout params
        // and RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.item_fans, parent, false);
        return new FansViewHolder(view);
    }


    static class FansViewHolder extends BaseViewHolder {
         TextView name;
         TextView describe;
         ImageView avatar;
         TextView attentionButton;
         LinearLayout fansLayout;

        public FansViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_tv);
            describe = (TextView) view.findViewById(R.id.describe_tv);
            avatar = (ImageView) view.findViewById(R.id.head_img);
            attentionButton = (TextView) view.findViewById(R.id.attention_btn);
            fansLayout = (LinearLayout) view.findViewById(R.id.fans_linear);

        }
    }

    public void setListener(OnFansActionListener listener){
        this.listener = listener;
    }

    /**
     * Both click listeners read this when tapped, not when bound.
     */
    public OnFansActionListener listener;

    public interface OnFansActionListener{
        void onAttentionClick(int position,TextView attention);
        void onFansItemClick(int position);
    }
}
