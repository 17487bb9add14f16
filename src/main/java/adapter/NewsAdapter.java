/*
 * Renders a feed of NewsBean entries in a RecyclerView, followed by one load-more footer row
 * whenever the list is non-empty. getItemViewType picks one of four row shapes from the entry's
 * type, its mark, its image count and listType, or code 10 for the footer. onCreateViewHolder
 * delegates to createItemHolder to inflate the matching layout and holder, and onBindViewHolder
 * delegates to bindHolder to fill it from newsList. Row clicks go to an OnItemClickListener copied
 * into each holder, and clicks on a picture row's praise label go through PraiseClickListener to
 * textClickListener. The footer's height follows footerHidden and showFooter, which are set
 * through updateLoadState and setShowFooter.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.NewsBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;
import myview.MyTextView;
import util.recyclerUtils.BaseViewHolder;

public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Kept apart from the content types 0 to 3 so that createItemHolder and bindHolder can tell
     * the footer apart in their switch.
     */
    private static final int FOOTER_VIEW_TYPE = 10;
    /**
     * Fixed at construction and read in every PictureHolder constructor: "图片" shows the first
     * picture section, and any other value shows the second. It must be non-null, because equals
     * is called on it.
     */
    private final String pageType;
    /**
     * Every index used by the type and bind methods must be below this list's size; the footer
     * sits at index size, one past the last entry.
     */
    public List<NewsBean> newsList;
    private Context context;
    /**
     * Set only through updateData and null until then. When it equals "图片", every entry whose type
     * is not 0 becomes view type 3, whatever its image count.
     */
    private String listType;
    /**
     * Handed to each holder when it is created, so a listener set after some holders exist only
     * reaches holders created later.
     */
    private OnItemClickListener itemClickListener;
    private View footerView;
    /**
     * When true, the footer is bound at zero height whatever showFooter says.
     */
    private boolean footerHidden;
    /**
     * The adapter only stores this flag for callers and clears it in updateLoadState; it never
     * reads the flag itself.
     */
    private boolean loadingMore = false;
    /**
     * updateLoadState sets this to the same value as footerHidden; the adapter itself never reads
     * it.
     */
    private boolean hasMoreData = false;
    /**
     * Must be true, with footerHidden false, for the footer to get its 60dp height.
     */
    private boolean showFooter = false;
    /**
     * Public because PraiseClickListener reads it at click time; while it is null, praise clicks
     * do nothing.
     */
    public OnTextClickListener textClickListener; //控制点赞：item位置，点赞布局

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder, and all its holder
        // types extend BaseViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * listType stays null and every footer flag stays false until updateData or the setters are
     * called, so the footer starts collapsed.
     */
    public NewsAdapter(Context context, List<NewsBean> list, String pageType) {
        this.context = context;
        this.newsList = list;
        this.pageType = pageType;
    }

    /**
     * A null list leaves both fields unchanged. No notify call is made here, so the caller must
     * notify the RecyclerView before the new rows appear.
     */
    public void updateData(List<NewsBean> list, String listType) {
        if (list != null) {
            this.newsList = list;
            this.listType = listType;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer only when there is content. For example, 5 entries give 6
        // rows with the footer at position 5, and an empty list gives 0 rows and no footer.
        return newsList.size() > 0 ? newsList.size() + 1 : 0;
    }

    /**
     * @return 0：体裁0 mark是0 ；
     * 1：体裁0 mark是1或2 ，其他体裁 img<=3；
     * 2：体裁0 mark>=3 ,其他体裁 img>3；
     * 3：其他体裁 列表类型为图片；
     * 10：底部加载更多
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last row is the footer: with 5 entries, position 5 gives 5+1 = 6, which equals
        // getItemCount.
        if (position + 1 == getItemCount()) {
            return FOOTER_VIEW_TYPE;
        } else {
            // A type-0 entry maps by mark: 0 gives 0, 1 or 2 gives 1, and 3 or more gives 2.
            if (newsList.get(position).getType() == 0) {
                if (newsList.get(position).getMark() == 0)
                    return 0;
                else if (newsList.get(position).getMark() >= 1 && newsList.get(position).getMark() < 3) {
                    return 1;
                } else if (newsList.get(position).getMark() >= 3)
                    return 2;
            } else {
                // For any other type, listType "图片" takes priority. Otherwise more than three
                // images gives 2 and anything else gives 1, so an entry with exactly 3 images gets
                // type 1.
                if ("图片".equals(listType)) {
                    return 3;
                } else if (newsList.get(position).getImg_url().size() > 3) {
                    return 2;
                } else
                    return 1;
            }
        }
        // Reached only for a type-0 entry with a negative mark. RecyclerView.Adapter's default
        // returns 0 here, so such a row uses the text-only shape.
        return super.getItemViewType(position);
    }

    /**
     * Returns null for a viewType outside 0 to 3 and 10; getItemViewType yields only those values.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                View layoutView0 = LayoutInflater.from(context).inflate(R.layout.adapter_letter0, parent, false);
                holder = new TextHolder(layoutView0, itemClickListener);
                break;
            case 1:
                View layoutView1 = LayoutInflater.from(context).inflate(R.layout.adapter_letter1, parent, false);
                holder = new RightImageHolder(layoutView1, itemClickListener);
                break;
            case 2:
                View layoutView2 = LayoutInflater.from(context).inflate(R.layout.adapter_letter2, parent, false);
                holder = new ThreeImageHolder(layoutView2, itemClickListener);
                break;
            case 3:
                View layoutView3 = LayoutInflater.from(context).inflate(R.layout.adapter_picture1, parent, false);
                holder = new PictureHolder(layoutView3, itemClickListener);
                break;
            case FOOTER_VIEW_TYPE:
                // Only the most recently created footer view is kept in the field; bindHolder
                // resizes the holder it is given.
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
                // Starts at 60dp; bindHolder sets the actual height each time the footer is bound.
                footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dpToPx(context,60)));
                holder = new FooterHolder(footerView);
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder viewHolder, int position) {
        // The view type is worked out again from the position, so each cast below relies on
        // RecyclerView passing a holder that was created for this position's type.
        switch (getItemViewType(position)) {
            case 0:
                TextHolder textHolder = (TextHolder) viewHolder;
                textHolder.timeView.setText(newsList.get(position).getCreate_time());
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),newsList.get(position).getAvatar_url(),textHolder.headImage,R.drawable.head_icon);
                textHolder.titleView.setText(newsList.get(position).getTitle());
                textHolder.commentView.setText(newsList.get(position).getCount_comment());
                // The distance's string form is followed by "km".
                textHolder.positionView.setText(newsList.get(position).getDistance()+"km");
                textHolder.headView.setText(newsList.get(position).getUsername());
                textHolder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                break;
            case 1:
                RightImageHolder rightImageHolder = (RightImageHolder) viewHolder;
                // When the image list is empty, the row shows the placeholder image.
                if (newsList.get(position).getImg_url().size() > 0) {
                    ImageLoaderHelper.displayPinImageWithDefault(context, newsList.get(position).getImg_url().get(0).getUrl(), rightImageHolder.newsImage, R.drawable.img_pinbg);
                } else {
                    rightImageHolder.newsImage.setImageResource(R.drawable.img_pinbg);
                }
                rightImageHolder.timeView.setText(newsList.get(position).getCreate_time());
                // The badge shows only for counts above 1 and is set back to VISIBLE because a
                // reused holder may still be GONE from an earlier row. A count that is not a
                // decimal integer throws NumberFormatException.
                if (Integer.parseInt(newsList.get(position).getCount_img()) > 1) {
                    rightImageHolder.imageCount.setText(newsList.get(position).getCount_img() + " 图");
                    rightImageHolder.imageCount.setVisibility(View.VISIBLE);
                } else
                    rightImageHolder.imageCount.setVisibility(View.GONE);
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),newsList.get(position).getAvatar_url(),rightImageHolder.headImage,R.drawable.head_icon);
                rightImageHolder.titleView.setText(newsList.get(position).getTitle());
                rightImageHolder.commentView.setText(newsList.get(position).getCount_comment());
                rightImageHolder.positionView.setText(newsList.get(position).getDistance()+"km");
                rightImageHolder.headView.setText(newsList.get(position).getUsername());
                rightImageHolder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                break;
            case 2:
                ThreeImageHolder threeImageHolder = (ThreeImageHolder) viewHolder;
                // Reads image indexes 0, 1 and 2 with no size check. A type-0 entry with mark 3 or
                // more reaches this point whatever its image count, so its list needs at least
                // three URLs; other types arrive here only with more than three, and only the
                // first three are shown.
                ImageLoaderHelper.displayPinImageWithDefault(context,newsList.get(position).getImg_url().get(0).getUrl(),threeImageHolder.image1,R.drawable.img_pinbg);
                ImageLoaderHelper.displayPinImageWithDefault(context,newsList.get(position).getImg_url().get(1).getUrl(),threeImageHolder.image2,R.drawable.img_pinbg);
                ImageLoaderHelper.displayPinImageWithDefault(context,newsList.get(position).getImg_url().get(2).getUrl(),threeImageHolder.image3,R.drawable.img_pinbg);

                threeImageHolder.timeView.setText(newsList.get(position).getCreate_time());
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),newsList.get(position).getAvatar_url(),
                        threeImageHolder.headImage,R.drawable.head_icon);
                threeImageHolder.titleView.setText(newsList.get(position).getTitle());
                threeImageHolder.commentView.setText(newsList.get(position).getCount_comment());
                threeImageHolder.positionView.setText(newsList.get(position).getDistance()+"km");
                threeImageHolder.headView.setText(newsList.get(position).getUsername());
                threeImageHolder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                break;
            case 3:
                PictureHolder pictureHolder = (PictureHolder) viewHolder;
                // When the image list is empty, the row shows the placeholder image.
                if (newsList.get(position).getImg_url().size() > 0) {
                    ImageLoaderHelper.displayPinImageWithDefault(context,newsList.get(position).getImg_url().get(0).getUrl(),pictureHolder.newsImage,R.drawable.img_pinbg);
                } else {
                    pictureHolder.newsImage.setImageResource(R.drawable.img_pinbg);
                }
                // This follows the same rule as the right-image row: the badge shows for counts
                // above 1, and parsing fails on a non-numeric count.
                if (Integer.parseInt(newsList.get(position).getCount_img()) > 1) {
                    pictureHolder.imageCount.setText(newsList.get(position).getCount_img() + " 图");
                    pictureHolder.imageCount.setVisibility(View.VISIBLE);
                } else
                    pictureHolder.imageCount.setVisibility(View.GONE);

                // Both comment views get the count, because only one of the two sections is
                // visible, chosen by pageType in the holder.
                pictureHolder.commentView.setText(newsList.get(position).getCount_comment());
                pictureHolder.headView2.setText(newsList.get(position).getUsername());
                pictureHolder.positionView2.setText(newsList.get(position).getDistance()+"km");
                pictureHolder.timeView2.setText(newsList.get(position).getCreate_time());
                pictureHolder.commentView2.setText(newsList.get(position).getCount_comment());
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),newsList.get(position).getAvatar_url(),
                        pictureHolder.headImage2,R.drawable.head_icon);

                // The empty-string prefix makes the argument a String, so setText shows it as text
                // rather than treating a number as a resource id.
                pictureHolder.praiseView.setText("" + newsList.get(position).getPraise_num());
                Drawable drawable;
                // A praise_byMe of 0 selects img_dianzan_no, and any other value selects
                // img_dianzan_ok.
                if (newsList.get(position).getPraise_byMe() == 0)
                    drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
                else
                    drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
                // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to
                // the drawable's minimum size first; without this the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                pictureHolder.praiseView.setCompoundDrawables(drawable, null, null, null);
                // A new listener is built on each bind, capturing this position, so a click
                // reports the position from the most recent bind.
                pictureHolder.praiseView.setOnClickListener(new PraiseClickListener(this, position, pictureHolder));

                // The same avatar was loaded into headImage2 above and is loaded into headImage
                // here, so whichever section pageType made visible shows it.
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),newsList.get(position).getAvatar_url(),
                        pictureHolder.headImage,R.drawable.head_icon);
                pictureHolder.titleView.setText(newsList.get(position).getTitle());
                pictureHolder.commentView.setText(newsList.get(position).getCount_comment());
                pictureHolder.positionView.setText(newsList.get(position).getDistance()+"km");
                pictureHolder.headView.setText(newsList.get(position).getUsername());
                pictureHolder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                break;
            case FOOTER_VIEW_TYPE:
                // The footer is collapsed to 0dp unless it is not hidden and showFooter is set.
                // Collapsing keeps the row in getItemCount while taking no space.
                if (footerHidden) {
                    viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dpToPx(context, 0)));
                } else if (!footerHidden && showFooter) {
                    // 60dp matches the height the footer was given when it was created.
                    viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dpToPx(context, 60)));
                } else if (!footerHidden && !showFooter) {
                    viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dpToPx(context, 0)));
                }
                break;
        }
    }

    /**
     * 点赞监听
     */
    public interface OnTextClickListener {
        /**
         * Called from PraiseClickListener with the position captured when the picture row was
         * bound and that row's praise TextView.
         */
        void onTextClick(int position, TextView view);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * The position comes from getLayoutPosition with no offset, so it indexes newsList directly;
     * the footer holder never calls this.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    /**文字新闻无图*/
    class TextHolder extends BaseViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView commentView;
        TextView positionView;
        TextView headView;
        MyTextView titleView;
        ImageView headImage;
        OnItemClickListener clickListener;

        public TextHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.text_title);
            timeView = itemView.findViewById(R.id.time_id);
            commentView = itemView.findViewById(R.id.comment_id);
            positionView = itemView.findViewById(R.id.position_id);
            headView = itemView.findViewById(R.id.head_id);
            headImage = itemView.findViewById(R.id.head_img);
        }

        /**
         * A null listener turns the click into a no-op; getLayoutPosition gives the row's position
         * as of the latest layout pass.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**mark=1或2，图片<=3*/
    class RightImageHolder extends BaseViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView commentView;
        TextView positionView;
        TextView headView;
        TextView imageCount;
        MyTextView titleView;
        ImageView headImage;
        ImageView newsImage;
        OnItemClickListener clickListener;
        RelativeLayout rightImageLayout;

        public RightImageHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            newsImage = itemView.findViewById(R.id.news_simpledrawee);
            rightImageLayout = itemView.findViewById(R.id.right_img);
            titleView = itemView.findViewById(R.id.text_title);
            timeView = itemView.findViewById(R.id.time_id);
            // Hidden once at creation and never made visible again, so the time text that
            // bindHolder sets on this holder stays off screen.
            timeView.setVisibility(View.GONE);
            commentView = itemView.findViewById(R.id.comment_id);
            positionView = itemView.findViewById(R.id.position_id);
            headView = itemView.findViewById(R.id.head_id);
            headImage = itemView.findViewById(R.id.head_img);
            imageCount = itemView.findViewById(R.id.image_count);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /****mark>=3，图片>3*/
    class ThreeImageHolder extends BaseViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView commentView;
        TextView positionView;
        TextView headView;
        MyTextView titleView;
        ImageView headImage;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        OnItemClickListener clickListener;

        public ThreeImageHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            image1 = itemView.findViewById(R.id.news_simpledrawee);
            image2 = itemView.findViewById(R.id.news_simpledrawee2);
            image3 = itemView.findViewById(R.id.news_simpledrawee3);
            titleView = itemView.findViewById(R.id.text_title);
            timeView = itemView.findViewById(R.id.time_id);
            commentView = itemView.findViewById(R.id.comment_id);
            positionView = itemView.findViewById(R.id.position_id);
            headView = itemView.findViewById(R.id.head_id);
            headImage = itemView.findViewById(R.id.head_img);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
    /**美图holder*/
    class PictureHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * The fields ending in 2 belong to the picture2 section, which is shown when pageType is
         * not "图片"; bindHolder fills both sets every time.
         */
        TextView timeView2;
        TextView commentView2;
        TextView positionView2;
        TextView headView2;

        TextView praiseView;
        RelativeLayout pictureLayout2;
        ImageView headImage2;

        TextView timeView;
        TextView commentView;
        TextView positionView;
        TextView headView;
        ImageView headImage;

        TextView imageCount;
        MyTextView titleView;
        ImageView newsImage;
        OnItemClickListener clickListener;
        RelativeLayout pictureLayout;

        public PictureHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            newsImage = itemView.findViewById(R.id.news_simpledrawee);
            titleView = itemView.findViewById(R.id.text_title);
            timeView = itemView.findViewById(R.id.time_id);
            commentView = itemView.findViewById(R.id.comment_id);
            positionView = itemView.findViewById(R.id.position_id);
            headView = itemView.findViewById(R.id.head_id);
            headImage = itemView.findViewById(R.id.head_img);
            imageCount = itemView.findViewById(R.id.image_count);
            pictureLayout = itemView.findViewById(R.id.picture);
            pictureLayout2 = itemView.findViewById(R.id.picture2);
            commentView2 = itemView.findViewById(R.id.comment_id2);
            headView2 = itemView.findViewById(R.id.head_id2);
            headImage2 = itemView.findViewById(R.id.head_img2);
            timeView2 = itemView.findViewById(R.id.time_id2);
            positionView2 = itemView.findViewById(R.id.position_id2);
            praiseView = itemView.findViewById(R.id.prise_id);

            // Visibility is decided once per holder. Only the chosen section is set to VISIBLE,
            // and the other keeps whatever visibility its layout declares.
            if (pageType.equals("图片"))
                pictureLayout.setVisibility(View.VISIBLE);
            else {
                pictureLayout2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Static because it uses no adapter state; bindHolder only resizes its itemView and never
     * touches loadMoreView.
     */
    static class FooterHolder extends BaseViewHolder {
        LinearLayout loadMoreView;

        public FooterHolder(View itemView) {
            super(itemView);
            loadMoreView = itemView.findViewById(R.id.load_more);
        }
    }

    /**
     * applyDimension multiplies by the display density, and the int cast truncates: 60dp is 120px
     * at density 2.0 and 90px at density 1.5.
     */
    private int dpToPx(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Clears loadingMore, sets footerHidden and hasMoreData to the same value, then rebinds every
     * row so the footer's height is recomputed. For example, updateLoadState(true) collapses the
     * footer to 0dp.
     */
    public void updateLoadState(boolean hidden) {
        loadingMore = false;
        footerHidden = hidden;
        setHasMoreData(hidden);
        this.notifyDataSetChanged();
    }

    public boolean getHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Returns the same field as isLoadingMore.
     */
    public boolean getLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * No notify call is made, so the new value takes effect the next time the footer is bound, for
     * example after updateLoadState.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
