/*
 * Renders CommentListBean comments in a RecyclerView, each with avatar, name, time, text, reply
 * count and a preview of up to two replies. onCreateItemViewHolder inflates item_discuss_list into
 * a CommentHolder. onBindItemViewHolder fills that holder and attaches CommentMoreClickListener to
 * the more label and CommentItemClickListener to the whole row. Both listeners call
 * onItemClickListener with the position and read it at click time, so it should be set through
 * setOnItemClickListener before rows can be tapped.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CommentListBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

public class CommentAdapter extends BaseRecyclerAdapter<CommentListBean> {
    /**
     * Id of the user whose comments get the author badge; it is compared against each comment's
     * user id during binding.
     */
    private String userId;

    public CommentAdapter(Context context, List<CommentListBean> datas, String userId) {
        super(context, datas);
        this.userId = userId;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        CommentHolder discussHolder = (CommentHolder) holder;
        CommentListBean discuss = items.get(position);
        // An empty or null username falls back to a fixed anonymous label.
        if (TextUtils.isEmpty(discuss.getUsername())) {
            discussHolder.title.setText("匿名: ");
        } else {
            discussHolder.title.setText(discuss.getUsername());
        }
        ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), discuss.getAvatar_url(), discussHolder.head, R.drawable.head_icon);
        discussHolder.time.setText(discuss.getOp_time());
        discussHolder.content.setText(discuss.getContent());
        // equals is called on the comment's user id, so a userId field holding null simply hides
        // the badge.
        if (discuss.getUser_id().equals(userId)) {
            discussHolder.author.setVisibility(View.VISIBLE);
        } else {
            discussHolder.author.setVisibility(View.GONE);
        }
        // The whole reply preview block is hidden when the comment has no replies.
        if (discuss.getReply().size() > 0) {
            discussHolder.linear.setVisibility(View.VISIBLE);
        } else {
            discussHolder.linear.setVisibility(View.GONE);
        }
        // Concatenation with an empty string converts the reply count into text for display.
        discussHolder.replyCount.setText(discuss.getReply_count() + "");
        // One reply hides the second preview line, and the next block shows it again when a second
        // reply exists; with two replies linear2 goes GONE here and then VISIBLE below.
        if (discuss.getReply().size() >= 1) {
            if (TextUtils.isEmpty(discuss.getReply().get(0).getUsername())) {
                discussHolder.name1.setText("匿名: ");
            } else {
                // Named repliers get a full-width colon appended, while the anonymous label
                // already ends in its own colon.
                discussHolder.name1.setText(discuss.getReply().get(0).getUsername() + "：");
            }
            discussHolder.content1.setText(discuss.getReply().get(0).getContent());
            discussHolder.linear2.setVisibility(View.GONE);
        }
        // A comment with three or more replies still previews only the first two, while replyCount
        // shows the full count from getReply_count.
        if (discuss.getReply().size() >= 2) {
            if (TextUtils.isEmpty(discuss.getReply().get(1).getUsername())) {
                discussHolder.name2.setText("匿名: ");
            } else {
                discussHolder.name2.setText(discuss.getReply().get(1).getUsername() + "：");
            }
            discussHolder.linear2.setVisibility(View.VISIBLE);
            discussHolder.content2.setText(discuss.getReply().get(1).getContent());
        }
        // New listeners are created on each bind, so recycled rows report their current position.
        discussHolder.more.setOnClickListener(new CommentMoreClickListener(this, position));
        discussHolder.allLinear.setOnClickListener(new CommentItemClickListener(this, position));
        // The row background is reset on every bind.
        discussHolder.allLinear.setBackgroundResource(R.drawable.recycler_bg);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_discuss_list, parent, false);
        return new CommentHolder(view);
    }

    static class CommentHolder extends BaseViewHolder {
        TextView author;
        TextView title;
        TextView time;
        TextView replyCount;
        TextView content;
        TextView name1;
        TextView name2;
        TextView content1;
        TextView content2;
        TextView more;
        LinearLayout linear;
        LinearLayout linear2;
        ImageView head;
        LinearLayout allLinear;

        public CommentHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            author = (TextView) view.findViewById(R.id.author);
            time = (TextView) view.findViewById(R.id.time);
            replyCount = (TextView) view.findViewById(R.id.num);
            content = (TextView) view.findViewById(R.id.content);
            // Long comment bodies are cut to four lines with a trailing ellipsis; valueOf("END")
            // resolves to TruncateAt.END.
            content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            content.setMaxLines(4);
            name1 = (TextView) view.findViewById(R.id.name1);
            name2 = (TextView) view.findViewById(R.id.name2);
            content1 = (TextView) view.findViewById(R.id.content1);
            content2 = (TextView) view.findViewById(R.id.content2);
            more = (TextView) view.findViewById(R.id.more);
            linear = (LinearLayout) view.findViewById(R.id.linear);
            linear2 = (LinearLayout) view.findViewById(R.id.linear2);
            head = (ImageView) view.findViewById(R.id.head);
            allLinear = (LinearLayout) view.findViewById(R.id.all_linear);
        }
    }

    /**
     * Single target shared by the more label and the whole-row click; it is set through
     * setOnItemClickListener.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
