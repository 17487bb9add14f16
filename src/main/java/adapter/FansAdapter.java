/*
 * RecyclerView adapter built on BaseRecyclerAdapter that binds each FansBean to an item_fans row.
 * Each bind sets the name, description and avatar, styles the follow button from the fan's state,
 * and attaches new FansFollowClickListener and FansItemClickListener objects. These call back
 * through the public listener field without a null check, so setListener must be called before any
 * row is clicked.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.FansBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

import java.util.List;

public class FansAdapter extends BaseRecyclerAdapter<FansBean> {
    public OnFansActionListener listener;

    public FansAdapter(Context context, List<FansBean> items) {
        super(context, items);
    }

    public void setListener(OnFansActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        final FansViewHolder holder = (FansViewHolder) viewHolder;
        // Writes the whole list to the log at error level on every bind.
        Log.e("mDatas", items.toString());
        FansBean fans = items.get(position);
        holder.nameView.setText(fans.getUsername());
        holder.describeView.setText(fans.getDescribe());
        ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                fans.getAvatar_url(), holder.headImage, R.drawable.head_icon);
        // State 0 gets the attention label, button_style background and title color. Any other
        // state value gets the no_attention label, button_indicator background and gray text.
        if (fans.getState() == 0) {
            holder.attentionButton.setText(AppContext.getInstance().getString(R.string.attention));
            holder.attentionButton.setBackgroundResource(R.drawable.button_style);
            holder.attentionButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        } else {
            holder.attentionButton.setText(AppContext.getInstance().getString(R.string.no_attention));
            holder.attentionButton.setBackgroundResource(R.drawable.button_indicator);
            holder.attentionButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.text_gray_color));
        }
        // New listener objects are created on every bind, so a recycled holder reports the
        // position it currently shows and not an earlier one.
        holder.attentionButton.setOnClickListener(new FansFollowClickListener(this, position, holder));
        holder.fansLayout.setOnClickListener(new FansItemClickListener(this, position));
        holder.fansLayout.setBackgroundResource(R.drawable.recycler_bg);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row layout params from the
        // parent and leaves attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.item_fans, parent, false);
        return new FansViewHolder(view);
    }

    static class FansViewHolder extends BaseViewHolder {
        TextView nameView;
        TextView describeView;
        TextView attentionButton;
        ImageView headImage;
        LinearLayout fansLayout;

        public FansViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_img);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            describeView = (TextView) itemView.findViewById(R.id.describe_tv);
            attentionButton = (TextView) itemView.findViewById(R.id.attention_btn);
            fansLayout = (LinearLayout) itemView.findViewById(R.id.fans_linear);
        }
    }

    /**
     * 接口回调
     */
    public interface OnFansActionListener {
        /**
         * Also receives the button view, so the callback can restyle it directly without waiting
         * for a rebind.
         */
        void onFollowClick(int position, TextView tv);   //点击关注按钮回调
        void onItemClick(int position);   //点击条目回调
    }
}
