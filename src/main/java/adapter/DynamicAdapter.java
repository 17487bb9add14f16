/*
 * Drives a RecyclerView of posts with three row kinds: picture posts (those with at least one
 * image URL), text posts, and a trailing load-more footer. getItemCount adds the footer only when
 * there are items, and getItemViewType picks each row's kind. createItemViewHolder and
 * bindItemViewHolder build and fill the matching holder. The footer is sized at 60dp or 0 from the
 * loadingMore and footerVisible flags, which setLoadingState and setFooterVisible set.
 * requestDelete sends a delete request, and on success DeleteCallback removes an entry from items
 * and redraws.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.DynamicBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;
import imagelib.ImageLoaderHelper;
import util.ApiEndpoints;
import util.recyclerUtils.BaseViewHolder;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态列表的数据适配器
 */
public class DynamicAdapter extends RecyclerView.Adapter {
    /**数据源*/
    protected List<DynamicBean> items = new LinkedList<>();
    /**上下文对象*/
    protected Context context;
    /**创建方式为填充器*/
    protected LayoutInflater inflater;

    /**是否处于忙状态*/
    private boolean pending = false;

    /**是否还有更多数据*/
    private boolean hasMore = false;
    /**
     * When true, the footer collapses to zero height on bind; setLoadingState sets it equal to
     * hasMore.
     */
    private boolean loadingMore;

    /**
     * Rows get click handlers only if this is set before they are bound.
     */
    public OnItemClickListener<DynamicBean> itemListener;

    /**是否显示底部footerView*/
    private boolean footerVisible = false;

    /**
     * Holds the most recently inflated footer; bindItemViewHolder resizes this view rather than
     * the holder passed to it.
     */
    private View footerView;

    /**footerView的ViewType*/
    private static final int FOOTER_VIEW_TYPE = 10;



    /**
     * A null list keeps the empty LinkedList default. A non-null list is kept by reference, so
     * later changes to it show after a notify call.
     */
    public DynamicAdapter(Context context, List<DynamicBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer when there is data. For example, 5 posts give 6 rows,
        // while an empty list gives 0 rows and no footer.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.adapter_dynamic_cartical1, parent, false);
            holder = new PictureViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_dynamic_cartical, parent, false);
            holder = new ArticleViewHolder(view);
        } else if(viewType == FOOTER_VIEW_TYPE) {

            // Inflated with no parent, so explicit RecyclerView layout params are set here, 60dp
            // tall to start.
            footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, null);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 60)));
            holder = new LoadMoreViewHolder(footerView);
        }
        return holder;
    }

    public void bindItemViewHolder(final BaseViewHolder holder, final int position) {

        // Applied to every row kind, footer included.
        holder.itemView.setBackgroundResource(R.drawable.recycler_bg);

        // Positions below items.size() are posts; the one position past them is the footer.
        if (position < items.size()) {
            final DynamicBean bean = items.get(position);
            if(getItemViewType(position) == 0) {
                PictureViewHolder viewHolder = (PictureViewHolder) holder;
                // Type 0 is chosen only when getImg_url is non-empty, so index 0 exists; its URL
                // is the thumbnail.
                String address = bean.getImg_url().get(0).getUrl();
                ImageLoaderHelper.displayPinImageWithDefault(context, address, viewHolder.newsImage, R.drawable.img_pinbg);
                //标题
                viewHolder.title.setText(bean.getTitle());
                //时间
                viewHolder.time.setText(bean.getCreate_time());
                //评论数
                viewHolder.commentCount.setText("评论：" + bean.getCount_comment());
                //阅读数
                viewHolder.readCount.setText("阅读：" + bean.getCount_view());
                // getCount_img is a numeric string parsed on each bind. The badge shows only above
                // one: "3" shows 3图, and "1" hides it.
                if(Integer.parseInt(bean.getCount_img())>1){
                    viewHolder.ptNum.setText( bean.getCount_img() + "图");
                    viewHolder.ptNum.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.ptNum.setVisibility(View.GONE);
                }
                //设置位置编号的点击事件
                viewHolder.positionId
                        .setOnClickListener(new DynamicDeleteClickListener(this,position,bean));

                if(itemListener!=null){
                    viewHolder.itemView.setOnClickListener(new DynamicItemClickListener(this,viewHolder,position,bean));
                }

            }else if (getItemViewType(position) == 1) {
                ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
                viewHolder.title.setText(bean.getTitle());
                viewHolder.time.setText(bean.getCreate_time());
                viewHolder.commentCount.setText("评论：" + bean.getCount_comment());
                viewHolder.readCount.setText("阅读：" + bean.getCount_view());
                // Text rows use a different listener class on positionImage than picture rows use
                // on positionId.
                viewHolder.positionImage.setOnClickListener(new DynamicDeleteDialogListener(this,position,bean));
                //文字话题点击监听
                if(itemListener!=null){
                    viewHolder.itemView.setOnClickListener(new TopicItemClickListener(this,viewHolder,position,bean));
                }
            }

            //底部加载更多footerView
        } else if (getItemViewType(position) ==FOOTER_VIEW_TYPE)  {
            // Footer height by state: 0dp while loadingMore is set, 60dp when it is not set and
            // footerVisible is, and otherwise 0dp.
            if (loadingMore) {
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 0)));
            } else if (!loadingMore && footerVisible) {
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 60)));
            } else if (!loadingMore && !footerVisible) {
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 0)));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. Any other position is type 0 if its post has image URLs
        // and 1 if not. With 3 posts, position 3 is FOOTER_VIEW_TYPE, and positions 0 to 2 are
        // looked up in items.
        return position + 1 == getItemCount() ? FOOTER_VIEW_TYPE :
                items.get(position).getImg_url().size() != 0 ? 0 :1;
    }
    /**
     * 设置点击事件监听
     * @param listener
     */
    public void setItemListener(OnItemClickListener<DynamicBean> listener) {
        this.itemListener = listener;
    }

    /**
     * 文字话题项的viewholder
     */
    static class ArticleViewHolder extends BaseViewHolder {
        //相关子view
        TextView title;
        TextView time;
        TextView commentCount;
        TextView readCount;
        ImageView positionImage;

        //连接子view绑定id
        public ArticleViewHolder(View layout) {
            super(layout);
            title = (TextView) layout.findViewById(R.id.view_title);
            time = (TextView) layout.findViewById(R.id.creat_time);
            commentCount = (TextView) layout.findViewById(R.id.count_comment);
            positionImage = (ImageView) layout.findViewById(R.id.position_id);
            readCount = (TextView) layout.findViewById(R.id.count_read);
        }
    }

    /**
     * 图片话题项的viewholder
     */
    static class PictureViewHolder extends BaseViewHolder {
        //相关子view
        ImageView newsImage;
        TextView ptNum;

        TextView title;
        TextView time;
        TextView commentCount;
        TextView readCount;
        ImageView positionId;


        //连接子view绑定id
        public PictureViewHolder(View layout) {
            super(layout);
            newsImage = (ImageView) layout.findViewById(R.id.news_image);
            ptNum = (TextView) layout.findViewById(R.id.text_pt_num);
            title = (TextView) layout.findViewById(R.id.view_title);
            time = (TextView) layout.findViewById(R.id.creat_time);
            commentCount = (TextView) layout.findViewById(R.id.count_comment);
            positionId = (ImageView) layout.findViewById(R.id.position_id);
            readCount = (TextView) layout.findViewById(R.id.count_read);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen, truncating the
     * fraction; 60dp at density 2.0 gives 120.
     */
    private int dpToPx(Context context,float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics()));
    }

    /**
     * 更新上拉状态
     * @param hasMore   是否还有更多数据？
     */
    public void setLoadingState(boolean hasMore) {
        // Clears the busy flag, copies hasMore into both hasMore and loadingMore, then redraws.
        // The footer therefore collapses when more data is expected and otherwise follows
        // footerVisible.
        pending = false;
        setHasMore(hasMore);
        this.loadingMore = hasMore;
        notifyDataSetChanged();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * 是否处于忙状态
     * @return
     */
    public boolean isBusy() {
        // Reads the same flag as isPending; setPending sets it and setLoadingState clears it.
        return pending;
    }

    /**
     * 底部加载更多ViewHolder
     */

    static class LoadMoreViewHolder extends BaseViewHolder {
        LinearLayout loadMore;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMore = (LinearLayout) view.findViewById(R.id.load_more);
        }
    }

    /**
     * Takes effect only when the footer is next bound, since nothing here notifies the
     * RecyclerView.
     */
    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * 点击自身或者部分控件Listener回调
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position,T bean);

        void onItemLongClick(View v, int position,T bean);
    }

    /**
     * 帖子删除回调
     * @param <T>
     */
    private class DeleteCallback<T> extends ProgressDialogCallback<T> {

        public DeleteCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // Base error handling runs first, then a failure toast is shown on the application
            // context.
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "删除失败", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "删除成功",
                    Toast.LENGTH_SHORT).show();
            // Removes the entry at index deletePosition, then redraws the whole list instead of
            // notifying a single removal.
            items.remove(deletePosition);

            notifyDataSetChanged();
        }
    }

    /**
     * Index into items that DeleteCallback removes when a delete succeeds.
     */
    int deletePosition;
    /**
     * 帖子删除请求
     * @param type
     * @param id
     */
    final void requestDelete(int type,int id){
        // Sends type and id as string parameters to the delete-post endpoint. context is cast to
        // Activity for the progress-dialog callback, so it must be an Activity. The response is
        // parsed as a String.
        HttpParams params = new HttpParams();
        params.put("type",type+"");
        params.put("id",id+"");
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.DELETE_POST);
        httpRequestSender.getParams(params, new DeleteCallback<>((Activity)context, String.class), false);
    }

}
