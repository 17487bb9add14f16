/*
 * Binds MyAttentionBean items into item_attention rows for a recycler list built on
 * BaseRecyclerAdapter. onCreateItemViewHolder inflates a row and wraps it in an AttentionHolder
 * that caches its four views. onBindItemViewHolder fills those views from the item at the position
 * and picks a fallback avatar drawable from the item's sex value. Row clicks go through
 * AttentionClickListener to the inherited itemClickListener, and that route is attached only if
 * the listener is already set when the row is bound.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyAttentionBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

public class AttentionAdapter extends BaseRecyclerAdapter<MyAttentionBean> {

    public AttentionAdapter(Context context, List<MyAttentionBean> datas) {
        super(context, datas);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        AttentionHolder messageHolder = (AttentionHolder) holder;
        final MyAttentionBean meBean = items.get(position);
        messageHolder.username.setText(meBean.getUsername());
        // The content line is the same string resource on every row; only the name, time and
        // avatar change per item.
        messageHolder.content.setText(AppContext.getInstance().getString(R.string.atton_meg));
        messageHolder.time.setText(meBean.getCreate_time());
        // The image helper gets a fallback drawable: the first sex literal selects img_head01, the
        // second img_head02, and any other value logon_icon.
        if (meBean.getSex().equals("男")) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), meBean.getAvatar_url(), messageHolder.avatar, R.drawable.img_head01);
        } else if (meBean.getSex().equals("女")) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), meBean.getAvatar_url(), messageHolder.avatar, R.drawable.img_head02);
        } else {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), meBean.getAvatar_url(), messageHolder.avatar, R.drawable.logon_icon);
        }
        // A listener registered after rows are bound reaches those rows only when they are bound
        // again.
        if (itemClickListener != null) {
            messageHolder.itemView.setOnClickListener(new AttentionClickListener(this, messageHolder, position, meBean));
        }

    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, since the recycler adds it itself.
        View view = inflater.inflate(R.layout.item_attention, parent, false);
        return new AttentionHolder(view);
    }

    static class AttentionHolder extends BaseViewHolder {
        TextView content;
        TextView username;
        TextView time;
        ImageView avatar;

        public AttentionHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.atten_content);
            username = (TextView) view.findViewById(R.id.text_username);
            time = (TextView) view.findViewById(R.id.atten_time);
            avatar = (ImageView) view.findViewById(R.id.atten_img);
        }
    }
}
