/*
 * Shows one comment with its paged replies and lets a logged-in user post a new reply.
 * DownLoadData reads the comment id from the intent and calls loadComments. CommentListCallback
 * treats the first element of the returned list as the comment, filling the header views and
 * adding that comment's replies, while onRefresh and onLoadMore move the shared page counter.
 * onSend posts through postComment when the user is logged in and otherwise opens a login dialog.
 * A successful post clears and reloads the replies and sets a result for the caller; a home-key
 * receiver registered in init is unregistered in onDestroy.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.ReplyAdapter;

import base.BaseActivity;

import bean.CommentListBean;

import com.lzy.okhttputils.model.HttpParams;

import dialog.ReplyDialog;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImageLoaderHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import myview.HomeKeyEventReceiver;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.UserSession;
import util.recyclerUtils.DividerItemDecoration;
import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

/**
 * 回复详情
 */

public class CommentDetailActivtiy extends BaseActivity implements ReplyDialog.ReplyDialogListener, LoginDialog.LoginSuccessListener, MyRecyclerView.OnLoadMoreListener, SwipeRefreshHelper.OnRefreshListener {

    private TextView titleView;
    private MyRecyclerView recyclerView;
    private ReplyAdapter adapter;
    /**
     * Rows shown by the adapter; the callbacks clear and append to this same list.
     */
    private List<CommentListBean.Reply> replies;
    /**
     * One-based page of replies last requested. Refresh and a sent reply reset it to 1, load-more
     * raises it, and a failed load lowers it again.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefresh;
    private String commentId;
    /**
     * Latest parsed response. postComment reads the comment id from its first element, so a reply
     * can be posted only after a load has succeeded.
     */
    private List<CommentListBean> comments;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView replyCountView;
    private TextView timeView;
    private TextView authorTag;
    private TextView editView;
    private FrameLayout dissLayout;
    private ImageView collectionButton;
    private ImageView shareButton;
    private String objectType;
    ReplyDialog replyDialog;
    private HomeKeyEventReceiver homeKeyReceiver;
    /**
     * Author user id from the intent; it is handed to the adapter and compared with the comment's
     * user_id to show the author tag.
     */
    private String author;

    @Override
    protected int getViewResid() {
        return R.layout.activity_commentdetail_layout;
    }

    @Override
    protected void init() {
        //输入回复
        replyDialog = new ReplyDialog(this, R.style.DiscussDialog);

        replies = new ArrayList<>();
        objectType = getIntent().getStringExtra("object_type");
        author = getIntent().getStringExtra("author");
        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));//添加默认分割线
        titleView = (TextView) findViewById(R.id.title_view);
        recyclerView.setOnLoadMoreListener(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        new SwipeRefreshHelper(swipeRefresh, this);

        //评论信息

        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.text_comment_name);
        contentView = (TextView) findViewById(R.id.text_comment_context);
        replyCountView = (TextView) findViewById(R.id.text_comment_num);
        timeView = (TextView) findViewById(R.id.text_comment_time);
        authorTag = (TextView) findViewById(R.id.author);


        adapter = new ReplyAdapter(this, replies, author);
        adapter.setHasFooter(true);
        recyclerView.setAdapter(adapter);

        editView = (TextView) findViewById(R.id.detail_edit);
        dissLayout = (FrameLayout) findViewById(R.id.detail_diss);
        collectionButton = (ImageView) findViewById(R.id.detail_collection);
        shareButton = (ImageView) findViewById(R.id.detail_share);
        shareButton.setVisibility(View.GONE);
        collectionButton.setVisibility(View.GONE);
        dissLayout.setVisibility(View.GONE);
        editView.setOnClickListener(new CommentDetailClickListener(this));
        homeKeyReceiver = new HomeKeyEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(HomeKeyEventReceiver.HOME_DOWN);
        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, because Android throws when unregistering a receiver that was never registered.
        registerReceiver(homeKeyReceiver, filter);

        LinearLayout buttonId = (LinearLayout) findViewById(R.id.button_id);
        // The same navigation-bar margin rule as the list screens, applied here to the bottom
        // button bar instead of the list.
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            FrameLayout.LayoutParams rcbParams = (FrameLayout.LayoutParams) buttonId.getLayoutParams();
            rcbParams.bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }

    @Override
    public void onSend(String msg) {
        if (UserSession.getInstance().isLoggedIn()) {
            // Page is reset before posting because the success callback reloads with whatever page
            // holds; starting at 1 makes that reload replace the replies.
            page = 1;
            postComment(msg);
        } else
            new LoginDialog(this, R.style.Dialog_Fullscreen).setListener(this);
    }

    @Override
    protected void DownLoadData() {
        titleView.setText(R.string.title_name);
        // The comment id is read here, before the first load, and every later loadComments call
        // reuses it.
        commentId = getIntent().getStringExtra("id");
        loadComments();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    /**
     * 获取评论回复
     */
    private void loadComments() {
        HttpParams params = new HttpParams();
        //comment id
        params.put("id", commentId);
        params.put("page", String.valueOf(page));
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.COMMENT_DETAIL);
        // The type token makes the callback parse the body as a List of CommentListBean.
        httpRequestSender.getParams(params, new CommentListCallback<>(new CommentDetailListTypeToken(this).getType()), false);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onLoadMore() {
        // Load-more is skipped during a pull-to-refresh so page is not raised past a refresh that
        // has just reset it to 1.
        if (!swipeRefresh.isRefreshing()) {
            page++;
            loadComments();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadComments();
    }

    /**
     * 获取评论列表回调
     */
    private class CommentListCallback<T> extends JsonResponseCallback<T> {

        public CommentListCallback(Type typeToken) {
            super(typeToken);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // A page that failed to load is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Page 1 replaces the replies; the header views are refreshed from every response,
            // whatever the page.
            if (page == 1) {
                replies.clear();
            }
            comments = (List<CommentListBean>) t;
            // Each response carries the comment at index 0, and its name, content, reply count,
            // time and avatar fill the header. The avatar falls back to head_icon.
            nameView.setText(comments.get(0).getUsername());
            contentView.setText(comments.get(0).getContent());
            replyCountView.setText(comments.get(0).getReply_count() + "");
            timeView.setText(comments.get(0).getOp_time());
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), comments.get(0).getAvatar_url(), avatarView, R.drawable.head_icon);

            // The author tag shows only when the comment's user_id equals the author extra from
            // the intent.
            if (comments.get(0).getUser_id().equals(author)) {
                authorTag.setVisibility(View.VISIBLE);
            } else
                authorTag.setVisibility(View.GONE);

            // Only the first element's replies are added. For example, page 2 returning 10 replies
            // after 10 already shown gives 20 rows.
            List<CommentListBean.Reply> pageReplies = comments.get(0).getReply();
            replies.addAll(pageReplies);
            // setLoadComplete receives true only when this page brought no replies.
            if (pageReplies.size() == 0) {
                adapter.setLoadComplete(true);
            } else adapter.setLoadComplete(false);
        }

    }

    /**
     * 提交回复
     */
    private void postComment(String msg) {
        HttpParams params = new HttpParams();
        //评论id
        params.put("comment_id", comments.get(0).getId());
        params.put("content", msg);
        Log.e("params", params.toString());
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.REPLY_COMMENT);
        // Posting goes through postParams with a progress-dialog callback, unlike the loads, which
        // use getParams.
        httpRequestSender.postParams(params, new CommentPostCallback(this, String.class), false);
    }

    private class CommentPostCallback<T> extends ProgressDialogCallback<T> {

        public CommentPostCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
            // After the server's message is shown, a 400 code opens the login dialog with this
            // activity as its listener.
            if (getCode() == 400) {
                new LoginDialog(CommentDetailActivtiy.this, R.style.Dialog_Fullscreen).setListener(CommentDetailActivtiy.this);
            }


        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "评论成功", Toast.LENGTH_SHORT).show();
            editView.setText("");
            // Clearing the replies and reloading, with page already reset to 1 in onSend, redraws
            // the thread with the new reply. Result code 123 tells the caller a reply was added.
            replies.clear();
            loadComments();
            // The result is set as soon as the post succeeds, before the reload's own response
            // arrives.
            CommentDetailActivtiy.this.setResult(ArticalDetailActivity.DISCUSS_RESULT, new Intent());


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
    }

}
