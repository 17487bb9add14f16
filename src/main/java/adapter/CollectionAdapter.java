/*
 * RecyclerView adapter for collection entries. It has two item layouts, chosen by whether an entry
 * has image URLs, and a footer row added after the last entry whenever the list is not empty.
 * getItemViewType maps a position to a type, createHolder builds the matching holder, and
 * onBindViewHolder fills it. The footer's view is also kept in footerView, so binding can set its
 * height to 0 or 60 dp from refreshing and showFooterPadding. Row clicks go through
 * CollectionClickListener or CollectionItemClickListener only if collectionListener was set before
 * the bind. loading and hasMoreData are only stored for callers to read.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CollectionBean;

import com.example.wls.demo.R;

import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseViewHolder;

import java.util.LinkedList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter {
    /**
     * The value 10 keeps the footer type apart from the item types 0 and 1.
     */
    private static final int FOOTER_TYPE = 10;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Starts as an empty list, so a null list passed to the constructor gives a count of 0.
     */
    protected List<CollectionBean> items = new LinkedList<>();
    /**
     * Checked at bind time. Rows bound before a listener is set get no click handler until they
     * are bound again.
     */
    public OnCollectionItemListener<CollectionBean> collectionListener;
    private boolean loading = false;
    private boolean hasMoreData = false;
    /**
     * Holds the footer view from the most recent createHolder call with FOOTER_TYPE. Bind resizes
     * this field, not the holder passed to it.
     */
    private View footerView;
    private boolean refreshing;
    private boolean showFooterPadding = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to BaseViewHolder, which every holder built by createHolder extends.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CollectionAdapter(Context context, List<CollectionBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 entries the count is 4, so position 3
        // returns FOOTER_TYPE. Positions 0 to 2 return 0 if the entry has at least one image URL
        // and 1 if it has none.
        if(position + 1 == getItemCount()) {
            return FOOTER_TYPE;
        }
        return items.get(position).getImg_url().size() != 0 ? 0 : 1; //返回布局类型
    }

    public void setItems(List<CollectionBean> items) {
        // Replaces the list without notifying. The argument must not be null, because getItemCount() reads
        // size() without a check.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer appears on its own. Otherwise the count is one
        // more than the number of entries.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    public void setCollectionListener(OnCollectionItemListener<CollectionBean> collectionListener) {
        this.collectionListener = collectionListener;
    }

    /**
     * Public overload that the RecyclerView override above calls. It sets the row background
     * first, for footer rows as well.
     */
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.itemView.setBackgroundResource(R.drawable.recycler_bg);
        // Positions below items.size() are entries. The only position left over is the footer.
        if (position < items.size()) {
            final  CollectionBean  item = items.get(position);
            if (getItemViewType(position) == 0) {  //图文试图模式
                final CollectionImageViewHolder viewHolder = (CollectionImageViewHolder) holder;
                // Only the first image is shown. Type 0 guarantees at least one exists.
                String imageUrl = item.getImg_url().get(0).getUrl();  //取出获取图片地址的第一张
                ImageLoaderHelper.displayPinImageWithDefault(context, imageUrl, viewHolder.imageView, R.drawable.img_pinbg);
                viewHolder.titleView.setText(item.getTitle());
                viewHolder.createTimeView.setText(item.getCreate_time());
                if (TextUtils.isEmpty(item.getCount_comment())) {
                    viewHolder.commentCountView.setText("评论：" + "0");
                } else {
                    viewHolder.commentCountView.setText("评论：" + item.getCount_comment());
                }
                viewHolder.collectCountView.setText("收藏：" + item.getCount_collect());
                viewHolder.usernameView.setText(item.getUsername());
                ImageLoaderHelper.displayImageWithDefault(context, item.getAvatar_url(),
                        viewHolder.avatarView, R.drawable.bendi_icon);
                if (collectionListener != null) {
                    // The listener object stores the position given at bind time, so it stays
                    // correct only until a change moves items without rebinding.
                    viewHolder.itemView.setOnClickListener(new CollectionClickListener(this, viewHolder, position, item));
                }
            } else if (getItemViewType(position) == 1) { //纯文本试图模式
                CollectionTextViewHolder textHolder = (CollectionTextViewHolder) holder;
                textHolder.titleView.setText(item.getTitle());
                textHolder.createTimeView.setText(item.getCreate_time());
                if (TextUtils.isEmpty(item.getCount_comment())) {
                    textHolder.commentCountView.setText("评论：" + "0");
                } else {
                    textHolder.commentCountView.setText("评论：" + item.getCount_comment());
                }
                textHolder.collectCountView.setText("收藏：" + item.getCount_collect());
                textHolder.usernameView.setText(item.getUsername());
                ImageLoaderHelper.displayImageWithDefault(context, item.getAvatar_url(),
                        textHolder.avatarView, R.drawable.bendi_icon);
                if (collectionListener != null) {
                    textHolder.itemView.setOnClickListener(new CollectionItemClickListener(this, textHolder, position, item));
                }
            }

        } else if (getItemViewType(position) == FOOTER_TYPE) {  //加载更多布局
            if(refreshing) {    //正在刷新，隐藏footer布局
                // Applied through footerView, the footer view from the latest createHolder call.
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT, dpToPx(context, 0)));
            }
            else if(!refreshing && showFooterPadding) {    //停止刷新且应该显示
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT, dpToPx(context, 60)));
            }
            else if(!refreshing && !showFooterPadding) {   //停止刷新且不应该显示
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT, dpToPx(context, 0)));
            }
        }
    }

    /**
     * getItemViewType(int) only produces types 0, 1 and FOOTER_TYPE, the three handled here.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0, 1 and FOOTER_TYPE.
        BaseViewHolder holder = null;
        if (viewType == 0) {    //图文布局
            View view = inflater.inflate(R.layout.adapter_collection1, parent, false);
            holder = new CollectionImageViewHolder(view);
        } else if (viewType == 1) {  //纯文本布局
            View view = inflater.inflate(R.layout.adapter_collection, parent, false);
            holder = new CollectionTextViewHolder(view);
        } else if (viewType == FOOTER_TYPE) {    //加载更多布局
            //装载footer ，并设置layoutParams
            footerView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, null);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.
                    MATCH_PARENT, dpToPx(context, 60)));
            holder = new FooterViewHolder(footerView);    //ViewHolder包装footer

        }
        return holder;
    }

    static  class  CollectionImageViewHolder extends  BaseViewHolder {
        ImageView imageView;  //图片 url
        ImageView avatarView;
        TextView titleView;  //标题
        TextView createTimeView;  //创建时间
        TextView usernameView;    //用户名
        TextView commentCountView;   //评论
        TextView collectCountView;   //收藏数量

        public CollectionImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.url);
            avatarView = (ImageView)itemView.findViewById(R.id.avatal_url);
            titleView = (TextView)itemView.findViewById(R.id.title);
            createTimeView = (TextView)itemView.findViewById(R.id.creat_time);
            usernameView = (TextView) itemView.findViewById(R.id.username);
            commentCountView = (TextView) itemView.findViewById(R.id.count_comment);
            collectCountView = (TextView) itemView.findViewById(R.id.count_collect);
        }
    }

    static class FooterViewHolder extends BaseViewHolder{
        LinearLayout loadMoreLayout;
        public FooterViewHolder(View fView) {
            super(fView);
            loadMoreLayout = (LinearLayout) fView.findViewById(R.id.load_more);
        }
    }


    static  class  CollectionTextViewHolder extends  BaseViewHolder {
        ImageView avatarView;   //头像url
        TextView titleView;  //标题
        TextView createTimeView;  //创建时间
        TextView usernameView;    //用户名
        TextView commentCountView;   //评论
        TextView collectCountView;   //收藏数量

        public CollectionTextViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.avatal_url);
            titleView = (TextView)itemView.findViewById(R.id.title);
            createTimeView = (TextView)itemView.findViewById(R.id.creat_time);
            usernameView = (TextView) itemView.findViewById(R.id.username);
            commentCountView = (TextView) itemView.findViewById(R.id.count_comment);
            collectCountView = (TextView) itemView.findViewById(R.id.count_collect);
        }
    }
    /**
     * This adapter uses it with CollectionBean.
     */
    public interface  OnCollectionItemListener<T> {
        void  onItemClick(View v, int position, T item);
        void  onItemLongClick(View v, int position, T item);
    }

    //dp转化px
    private int dpToPx (Context context,float dp) {
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public void setRefreshing(boolean refreshing) {
        // Clears any load in progress and ties hasMoreData to the refreshing flag before notifyDataSetChanged() is
        // called.
        this.loading = false;
        this.refreshing = refreshing;
        setHasMoreData(refreshing);
        notifyDataSetChanged();
    }

    /**
     * hasMoreData is only stored here. setRefreshing overwrites it with the refreshing flag.
     */
    public boolean getHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Returns the same flag as isLoadingState.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadingState() {
        return loading;
    }

    //设置底部padding
    public void setShowFooterPadding(boolean showFooterPadding) {
        this.showFooterPadding = showFooterPadding;
    }
}
