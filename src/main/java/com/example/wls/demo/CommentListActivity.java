/*
 * Shows the comments on one article, one page at a time, and lets the user post a new comment. The
 * article id and author arrive as intent extras. Every load goes through loadComments, which sends
 * the shared page and sort fields to the comment list endpoint. Pull-to-refresh, the time-sort
 * checkbox, a returning detail screen and a successful post all set page to 1 before loading,
 * while load-more raises it by one. CommentListCallback merges each result into the comments list
 * that the adapter also holds, and clears that list only for page 1. Posting needs a logged-in
 * session; a home-key broadcast receiver is registered in init and unregistered in onDestroy.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CommentAdapter;

import dialog.ReplyDialog;

import base.BaseActivity;

import bean.CommentListBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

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

/*
* 文章评论列表页面
* */
public class CommentListActivity extends BaseActivity implements CommentAdapter.OnItemClickListener, View.OnClickListener, ReplyDialog
        .ReplyDialogListener, LoginDialog.LoginSuccessListener, MyRecyclerView.OnLoadMoreListener, SwipeRefreshHelper.OnRefreshListener
{
    /**
     * Article id, sent as "id" when listing comments and as "object_id" when posting one.
     */
    private String articleId;
    /**
     * The same list instance is handed to the adapter in init, so it is changed in place with
     * clear and addAll rather than replaced; that is how the adapter sees new rows.
     */
    private List<CommentListBean> comments;
    /**
     * Shared by every request and callback. It is set to 1 before a full reload, raised by
     * load-more, and lowered by one when a later page fails.
     */
    private int page = 1; //页码
    private MyRecyclerView recyclerView;
    private CommentAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout discussLayout;
    private TextView editView;
    private FrameLayout detailDissLayout;
    private ImageView collectionView;
    private ImageView shareView;
    private CheckBox timeCheckBox;
    private HomeKeyEventReceiver homeKeyReceiver;
    ReplyDialog replyDialog;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the "sort" parameter; the checkbox handler keeps it at "1" while the box is checked
     * and at "0" otherwise.
     */
    private String sort = "0"; //非0时间排序
    /**
     * Read from the "isOpen" extra; when true, init shows the reply dialog at once.
     */
    private boolean isOpen = false;
    /**
     * Passed to the adapter and forwarded to the comment detail screen.
     */
    private String author; //作者
    /**
     * Request code used when opening CommentDetailActivtiy.
     */
    public static final int REQUEST_CODE_DETAIL = 123;
    private LinearLayout emptyLayout;

    @Override
    protected int getViewResid() {
        return R.layout.activity_list_comment;
    }

    @Override
    //获取下载数据
    protected void DownLoadData() {
        super.DownLoadData();
        // Loads with the current page and sort, which stay 1 and "0" until the user changes them.
        loadComments();
    }


    @Override
    protected void init() {
        super.init();
        //初始化评论弹窗
        replyDialog = new ReplyDialog(this, R.style.DiscussDialog);
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);


        //设置标题
        TextView titleText = (TextView) findViewById(R.id.title_view);
        titleText.setText(getString(R.string.comment_list));
        articleId = getIntent().getStringExtra("id");
        author = getIntent().getStringExtra("author");

        // Must exist before the adapter is built, because the adapter keeps this same list.
        comments = new ArrayList<>();



        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //添加 item 分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        //滚动加载更多
        recyclerView.setOnLoadMoreListener(this);

        adapter = new CommentAdapter(this, comments, author);
        // Turns on the adapter footer, whose end-of-list state the list callback sets through
        // setLoadComplete.
        adapter.setHasFooter(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        //发表
        discussLayout = (LinearLayout) findViewById(R.id.id_discuss_linear);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Connects pull-to-refresh to this activity's onRefresh; the helper is not kept in a
        // field.
        SwipeRefreshHelper swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout, this);

        editView = (TextView) findViewById(R.id.detail_edit);
        detailDissLayout = (FrameLayout) findViewById(R.id.detail_diss);
        collectionView = (ImageView) findViewById(R.id.detail_collection);
        shareView = (ImageView) findViewById(R.id.detail_share);
        // Only the edit field of the bottom bar stays visible; share, collect and the dislike
        // layout are hidden.
        shareView.setVisibility(View.GONE);
        collectionView.setVisibility(View.GONE);
        detailDissLayout.setVisibility(View.GONE);
        editView.setOnClickListener(new CommentListClickListener(this));



        timeCheckBox = (CheckBox) findViewById(R.id.btn_time);
        timeCheckBox.setOnClickListener(this);


        //注册广播
        homeKeyReceiver = new HomeKeyEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(HomeKeyEventReceiver.HOME_DOWN);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(homeKeyReceiver, filter);
        // The isOpen extra opens the reply dialog at once; the listener makes the typed text reach
        // onSend.
        if (isOpen) {
            replyDialog.show();
            replyDialog.setListener(this);
        }
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_id);
        // On a device with a navigation bar whose reported height is under 90, the button bar's
        // bottom margin is set to that height. For example, a height of 72 gives bottomMargin 72.
        // A height of 90 or more leaves the margin unchanged.
        if(AppContext.checkDeviceHasNavigationBar(this)){
            if(AppContext.getNavigationBarHeight(this)<90){
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams)buttonLayout.getLayoutParams();
                layoutParams.bottomMargin=AppContext.getNavigationBarHeight(this);

            }
        }
    }


    /**
     * Closes the screen for the back button id; other ids fall through.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_time:
                // The box is read after the click has toggled it, so a now-checked box selects
                // "1". The list then restarts from page 1 in the new order.
                if (timeCheckBox.isChecked()) {
                    sort = "1";
                }
                else {
                    sort = "0";
                }
                page = 1;
                loadComments();
        }
    }

    //获取文章评论信息
    private void loadComments() {
        // Builds the query from the current fields, so callers must set page and sort first. The
        // type token makes the callback deliver a List of CommentListBean.
        HttpParams params = new HttpParams();
        params.put("type", "1");
        params.put("id", articleId);
        params.put("page", String.valueOf(page));
        params.put("sort", sort);
        new HttpRequestSender(ApiEndpoints.ApiPath.COMMENT_LIST).getParams(params,
                new CommentListCallback<>(new CommentListListTypeToken(this)
                        .getType()), false);
    }

    //列表点击
    @Override
    public void onItemClick(int position) {
        // Opens the detail of the tapped comment by its id; the result returns through
        // onActivityResult.
        startActivityForResult(new Intent(this, CommentDetailActivtiy.class)
                .putExtra("id", comments.get(position).getId())
                .putExtra("author", author), REQUEST_CODE_DETAIL);

    }

    @Override
    public void onSuccess() {
    }


    private class CommentListCallback<T> extends JsonResponseCallback<T> {
        public CommentListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable
                Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // A page that failed to load is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response
                response) {
            loadingLayout.setVisibility(View.GONE);

            // Unchecked cast; it relies on the type token from loadComments describing a List of
            // CommentListBean.
            List<CommentListBean> list = (List<CommentListBean>) t;

            // Page 1 replaces the list, so refreshes and re-sorts don't duplicate rows; later
            // pages append.
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(list);
            // The discuss bar becomes visible once any comment is loaded; this callback never
            // hides it again.
            if (comments.size() > 0) {
                discussLayout.setVisibility(View.VISIBLE);
            }
            if (comments.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // An empty page marks the footer complete. For example, if page 4 returns nothing,
            // loading more ends while the rows of pages 1 to 3 stay shown.
            if (list.size() == 0) {
                adapter.setLoadComplete(true);
            }
            else {
                adapter.setLoadComplete(false);
            }
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        page = 1;
        loadComments();
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while a pull-to-refresh runs, so the counter isn't raised on top of
        // a reload that has just set it to 1.
        if (!swipeRefreshLayout.isRefreshing()) {
            page++;
            loadComments();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the returning screen sent data together with the result
        // code tested here.
        if (null != data && resultCode == REQUEST_CODE_DETAIL) {
            page = 1;
            loadComments();
        }
    }

    @Override
    public void onSend(String str) {

        // Only a logged-in user posts. Otherwise a full-screen login dialog is created with this
        // activity as its success listener, and the typed text is not sent.
        if (UserSession.getInstance().isLoggedIn()) {
            page = 1;

            postComment(str);
        }
        else {
            //弹登录窗口
            new LoginDialog(this, R.style.Dialog_Fullscreen).setListener(this);
        }
    }

    private void postComment(String str) {
        HttpParams params = new HttpParams();
        //对象类型
        params.put("object_type", "1");
        //对象编号
        params.put("object_id", articleId);
        params.put("content", str);
        Log.e("comment", params.toString());
        new HttpRequestSender(ApiEndpoints.ApiPath.PUBLISH_COMMENT).postParams(params, new
                        PostCommentCallback<String>(this, String.class),
                false);
    }


    private class PostCommentCallback<T> extends ProgressDialogCallback<T> {
        public PostCommentCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable
                Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            String msg = getMessage();
            Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
            // After the error toast, a 400 code opens the login dialog so the user can sign in and
            // send again.
            if (getCode() == 400) {
                //登录窗口
                new LoginDialog(CommentListActivity.this, R.style.Dialog_Fullscreen).setListener
                        (CommentListActivity.this);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response
                response) {
            Toast.makeText(AppContext.getInstance(), "评论成功", Toast.LENGTH_SHORT).show();
            // Reloads from page 1 so the new comment appears. It then sets result code 11 with the
            // launching intent, so the caller can tell that a comment was posted.
            page = 1;
            loadComments();
            setResult(11, getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init.
        unregisterReceiver(homeKeyReceiver);
    }


}
