/*
 * Renders replies as a single-layout RecyclerView on BaseRecyclerAdapter, one
 * CommentListBean.Reply per row. Binding shows the name, with a placeholder when the name is
 * empty, plus the avatar, time and content. An author badge shows when the reply's user id equals
 * the id given at construction. The layout's linear and num views are hidden on every bind.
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
import imagelib.ImageLoaderHelper;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.BaseViewHolder;

import java.util.List;

/**
 * 基于BaseRecyclerAdapter通用适配器类<T>实现适配器类
 * 2、功能特点：
 * 1、无点击事件
 * 2、无刷新
 * 3、单一视图布局
 */
public class ReplyAdapter extends BaseRecyclerAdapter<CommentListBean.Reply> {
    /**
     * Compared with each reply's user id to decide whether the author badge shows; a null value
     * hides the badge, since equals(null) returns false.
     */
    private String currentUserId;

    public ReplyAdapter(Context context, List<CommentListBean.Reply> items, String currentUserId) {
        super(context, items);
        this.currentUserId = currentUserId;
    }

    /**
     * 2、重写抽象方法，绑定具体item的view控件
     */
    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        CommentListBean.Reply commentdata = items.get(position);
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        // getUser_id is the receiver of equals, so the reply's id must be non-null.
        if (commentdata.getUser_id().equals(currentUserId)) {
            commentViewHolder.author.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.author.setVisibility(View.GONE);
        }
        //设置评论人的名字
        if (TextUtils.isEmpty(commentdata.getUsername())) {
            commentViewHolder.title.setText("匿名: ");
        } else {
            commentViewHolder.title.setText(commentdata.getUsername());
        }
        //评论人的头像
        ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(),
                commentdata.getAvatar_url(), commentViewHolder.head, R.drawable.head_icon);
        //评论时间
        commentViewHolder.time.setText(commentdata.getOp_time());
        //评论内容
        commentViewHolder.content.setText(commentdata.getContent());
        // linear and num are hidden on every bind, so no row shows them.
        commentViewHolder.linear.setVisibility(View.GONE);
        commentViewHolder.num.setVisibility(View.GONE);
        // The background goes on the all_linear layout rather than on itemView.
        commentViewHolder.allLinear.setBackgroundResource(R.drawable.recycler_bg);
    }

    /**
     * 1、创建具体Viewholder对象
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached so RecyclerView can add the row with its XML layout params.
        View view = inflater.inflate(R.layout.item_discuss_list, parent, false);
        return new CommentViewHolder(view);
    }


    static class CommentViewHolder extends BaseViewHolder {
        TextView title;
        TextView author;
        TextView time;
        TextView num;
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
        /**
         * Looks up each of the fourteen child views by id from item_discuss_list; an id missing
         * from the layout leaves that field null.
         */
        public CommentViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            author = (TextView) view.findViewById(R.id.author);
            time = (TextView) view.findViewById(R.id.time);
            num = (TextView) view.findViewById(R.id.num);
            content = (TextView) view.findViewById(R.id.content);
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
}
