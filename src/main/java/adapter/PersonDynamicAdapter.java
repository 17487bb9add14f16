/*
 * Lists OtherPersonBeen.Object entries in a RecyclerView using two row shapes: type 0 for entries
 * with at least one image and type 1 for entries without. getItemViewType picks the type from the
 * image list, onCreateViewHolder inflates the matching layout into an ImageHolder or a
 * TextOnlyHolder, and onBindViewHolder fills in the title, time, comment count and read count. Row
 * clicks are forwarded with the row's layout position to the OnItemClickListener that was set when
 * the holder was created.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.OtherPersonBeen;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;
import util.DensityUtil;

public class PersonDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OtherPersonBeen.Object> items;
    private OnItemClickListener itemClickListener;

    public PersonDynamicAdapter(Context context, List<OtherPersonBeen.Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null list keeps the current one; otherwise the caller's list reference replaces it and
     * every row is rebound.
     */
    public void updateData(List<OtherPersonBeen.Object> items) {
        if (items != null) {//更新数据
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with a null parent, so layout attributes on the XML root are not
        // applied. The method returns null for any type other than 0 or 1, which getItemViewType
        // never produces.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical1, null);
                holder = new ImageHolder(layoutView, itemClickListener);
                break;
            case 1:
                View layoutView1 = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical, null);
                holder = new TextOnlyHolder(layoutView1, itemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OtherPersonBeen.Object mObject = items.get(position);
        switch (getItemViewType(position)) {
            case 0:
                ImageHolder imgHolder = (ImageHolder) holder;
                // Type 0 is chosen only for a non-empty image list, so index 0 is present; only
                // the first image is shown.
                String imgUrl = mObject.getImg_url().get(0).getUrl();
                ImageLoaderHelper.displayPinImageWithDefault(context, imgUrl, imgHolder.newsImage, R.drawable.img_pinbg);
                imgHolder.titleView.setText(mObject.getTitle());
                imgHolder.timeView.setText(mObject.getCreate_time());
                imgHolder.commentView.setText("评论：" + mObject.getCount_comment());
                // A count of "4" shows "4图", while "1" or lower hides the badge; the badge is set
                // back to VISIBLE because a reused holder may carry GONE. A non-numeric count
                // throws NumberFormatException.
                if (Integer.parseInt(mObject.getCount_img()) > 1) {
                    imgHolder.ptNumView.setText(mObject.getCount_img() + "图");
                    imgHolder.ptNumView.setVisibility(View.VISIBLE);
                } else {
                    imgHolder.ptNumView.setVisibility(View.GONE);
                }
                imgHolder.readView.setText("阅读：" + mObject.getCount_view());
                // The position_id image is hidden in both row shapes on every bind.
                imgHolder.imageView.setVisibility(View.GONE);
                imgHolder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                break;
            case 1:
                TextOnlyHolder noImgholder = (TextOnlyHolder) holder;
                noImgholder.titleView.setText(mObject.getTitle());
                noImgholder.timeView.setText(mObject.getCreate_time());
                noImgholder.commentView.setText("评论：" + mObject.getCount_comment());
                noImgholder.readView.setText("阅读：" + mObject.getCount_view());
                noImgholder.imageView.setVisibility(View.GONE);
                noImgholder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-empty image list selects type 0, so the list must be non-null.
        if (items.get(position).getImg_url().size() != 0 ) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is copied into holders when they are created, so it must be set before rows are
     * first laid out to reach every row.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    class TextOnlyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView commentView;
        TextView readView;
        TextView titleView;
        ImageView imageView;
        OnItemClickListener clickListener;

        public TextOnlyHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.view_title);
            // The cast requires the title's parent to be a LinearLayout. The title width is set to
            // the screen width minus 20dp as converted by dip2px; for example, if dip2px returns
            // 60, a screenWidth of 1080 gives 1020.
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            mParams.width = AppContext.screenWidth - DensityUtil.dip2px(context, 20);
            timeView = (TextView) itemView.findViewById(R.id.creat_time);
            commentView = (TextView) itemView.findViewById(R.id.count_comment);
            imageView = (ImageView) itemView.findViewById(R.id.position_id);
            readView = (TextView) itemView.findViewById(R.id.count_read);

        }

        @Override
        public void onClick(View v) {
            // A null listener makes the click a no-op; getLayoutPosition gives the row's position
            // as of the latest layout pass.
            if (clickListener != null) {
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView commentView;
        TextView readView;
        TextView titleView;
        TextView ptNumView;
        ImageView imageView;
        ImageView newsImage;
        OnItemClickListener clickListener;

        public ImageHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.view_title);
            timeView = (TextView) itemView.findViewById(R.id.creat_time);
            commentView = (TextView) itemView.findViewById(R.id.count_comment);
            imageView = (ImageView) itemView.findViewById(R.id.position_id);
            newsImage = (ImageView) itemView.findViewById(R.id.news_image);
            ptNumView = (TextView) itemView.findViewById(R.id.text_pt_num);
            readView = (TextView) itemView.findViewById(R.id.count_read);

        }

        @Override
        public void onClick(View v) {
            // The image row follows the same rule: a null listener is ignored, and otherwise the
            // latest layout position is reported.
            if (clickListener != null) {
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
