/*
 * Shows CommentListBean comments in a ListView with the same row layout and binding rules as the
 * recycler comment adapter: an author badge, an anonymous fallback, a reply count and up to two
 * reply previews. getView reuses inflated rows through a CommentViewHolder kept in the view tag,
 * binds every field, and attaches CommentListMoreListener to the more label and
 * CommentListItemListener to the whole row. Both listeners end in onItemListener.onItem with the
 * position. setData supplies both the comments and the id of the user whose comments get the
 * badge.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CommentListBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;

public class CommentListAdapter extends BaseAdapter {
    private List<CommentListBean> comments;
    private Context context;
    /**
     * Stays null until setData is called, so rows bound before then never match a comment's user
     * id and hide the badge.
     */
    private String userId;

    public CommentListAdapter(Context context, List<CommentListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setData(List<CommentListBean> comments, String userId) {
        // A null list is ignored entirely, and the user id is then left unchanged as well.
        if (comments != null) {
            this.comments = comments;
            this.userId = userId;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // The bean is fetched before the view is prepared; both branches below end with a holder
        // ready for this row.
        final CommentListBean commentListBean = comments.get(position);
        if (convertView == null) {
            // Inflating with a null root drops the row layout's root layout params, and the
            // ListView supplies defaults.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_discuss_list, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // An empty or null username falls back to a fixed anonymous label.
        if (TextUtils.isEmpty(commentListBean.getUsername())) {
            holder.title.setText("匿名: ");
        } else {
            holder.title.setText(commentListBean.getUsername());
        }
        ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), commentListBean.getAvatar_url(), holder.head, R.drawable.head_icon);
        holder.time.setText(commentListBean.getOp_time());
        holder.content.setText(commentListBean.getContent());
        // The badge shows only when the comment's user id equals the id given to setData.
        if (commentListBean.getUser_id().equals(userId)) {
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }
        // The reply preview block is hidden entirely for a comment with no replies.
        if (commentListBean.getReply().size() > 0) {
            holder.linear.setVisibility(View.VISIBLE);
        } else {
            holder.linear.setVisibility(View.GONE);
        }
        holder.replyCount.setText(commentListBean.getReply_count() + "");
        // One reply hides the second preview line, and the next block shows it again for a second
        // reply. A comment with three replies previews only the first two, while replyCount still
        // shows the full getReply_count value.
        if (commentListBean.getReply().size() >= 1) {
            if (TextUtils.isEmpty(commentListBean.getReply().get(0).getUsername())) {
                holder.name1.setText("匿名: ");
            } else {
                // Named repliers get a full-width colon appended, while the anonymous label
                // carries its own colon.
                holder.name1.setText(commentListBean.getReply().get(0).getUsername() + "：");
            }
            holder.content1.setText(commentListBean.getReply().get(0).getContent());
            holder.linear2.setVisibility(View.GONE);
        }
        if (commentListBean.getReply().size() >= 2) {
            if (TextUtils.isEmpty(commentListBean.getReply().get(1).getUsername())) {
                holder.name2.setText("匿名: ");
            } else {
                holder.name2.setText(commentListBean.getReply().get(1).getUsername() + "：");
            }
            holder.linear2.setVisibility(View.VISIBLE);
            holder.content2.setText(commentListBean.getReply().get(1).getContent());
        }
        // Listeners are replaced on each bind, so a recycled row reports its current position.
        holder.more.setOnClickListener(new CommentListMoreListener(this, position));
        holder.allLinear.setOnClickListener(new CommentListItemListener(this, position));
        holder.allLinear.setBackgroundResource(R.drawable.recycler_bg);
        return convertView;
    }


    class CommentViewHolder {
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


        public CommentViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            author = (TextView) convertView.findViewById(R.id.author);
            time = (TextView) convertView.findViewById(R.id.time);
            replyCount = (TextView) convertView.findViewById(R.id.num);
            content = (TextView) convertView.findViewById(R.id.content);
            // Comment bodies longer than four lines end in an ellipsis.
            content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            content.setMaxLines(4);

            name1 = (TextView) convertView.findViewById(R.id.name1);
            name2 = (TextView) convertView.findViewById(R.id.name2);
            content1 = (TextView) convertView.findViewById(R.id.content1);
            content2 = (TextView) convertView.findViewById(R.id.content2);
            more = (TextView) convertView.findViewById(R.id.more);
            linear = (LinearLayout) convertView.findViewById(R.id.linear);
            linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
            head = (ImageView) convertView.findViewById(R.id.head);
            allLinear = (LinearLayout) convertView.findViewById(R.id.all_linear);
        }

    }

    public interface OnItemListener {
        void onItem(int position);
    }

    /**
     * Shared callback for both the more label and the whole-row click, read when the click
     * happens.
     */
    public OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }
}
