/*
 * Lists the comments that other users left for the current user, one page at a time, and lets the
 * user clear them all or open the item that was commented on. loadPage requests a page from the
 * comment-me endpoint. MyDiscussListCallback merges that page into discussions, the adapter's
 * backing list. It also stores the user name, logo and follow count from the first item and
 * switches the empty view on or off. Tapping an unread row lowers the unread count passed in by
 * the launching intent and returns it with result code 10, then opens an article or picture detail
 * by object type. The clear button gathers every loaded id for a confirmation dialog, and
 * DeleteCallback empties the list and reports zero unread.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.MyDiscussAdapter;

import base.BaseActivity;

import bean.MyDiscussBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.recyclerUtils.BaseRecyclerAdapter;
import util.recyclerUtils.DividerItemDecoration;
import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

/*
* 评论我的列表，根据 object_type 判断跳转到哪里
* */
public class CommentMeActivity extends BaseActivity implements MyRecyclerView.OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener
        ,SwipeRefreshHelper.OnRefreshListener{
    private TextView titleView;
    private MyDiscussAdapter adapter;
    private MyRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter sees updates.
     */
    private List<MyDiscussBean> discussions;
    private TextView rightButton;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    /**
     * Unread count from the "unread_comment" extra, 0 by default. It is lowered in onItemClick and
     * sent back in the result intent.
     */
    private int unreadCount;

    /**
     * Ids of all loaded rows, rebuilt each time the clear button is pressed and then handed to the
     * confirmation dialog's listener.
     */
    List<Integer> selectedIds;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Current page, shared with the callbacks. Refresh resets it to 1, load-more raises it, and a
     * failed later page lowers it by one.
     */
    private int page = 1;

    /**
     * Set from the first item of the latest non-empty page and passed as extras when a detail
     * screen opens; they stay null until such a page arrives.
     */
    private String userName;
    private String avatarUrl;
    private String followCount;

    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void init() {
        discussions = new ArrayList<>();
        selectedIds = new ArrayList<>();
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        //设置标题
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.discuss_me));
        rightButton = (TextView) findViewById(R.id.bt_right_tv);
        rightButton.setText(getString(R.string.clear));
        rightButton.setTextColor(android.support.v4.content.ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        unreadCount = getIntent().getIntExtra("unread_comment", 0);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //添加 item 分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));

        adapter = new MyDiscussAdapter(this, discussions);
        //允许添加 footer
        adapter.setHasFooter(true);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(this);
        //滚动加载更多
        recyclerView.setOnLoadMoreListener(this);

        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        SwipeRefreshHelper swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout, this);

        // The first page is requested straight from init.
        loadPage(page);
        // On a device with a navigation bar whose reported height is under 90, the list's bottom
        // margin is set to that height; otherwise the margin is left alone.
        if(AppContext.checkDeviceHasNavigationBar(this)){
            if(AppContext.getNavigationBarHeight(this)<90){
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
                layoutParams.bottomMargin=AppContext.getNavigationBarHeight(this);
            }
        }

    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // The id list is rebuilt from every loaded row, so only pages already fetched are
                // covered. With no rows loaded, no dialog is shown.
                selectedIds.clear();
                for (int i = 0; i < discussions.size(); i++) {
                    selectedIds.add(discussions.get(i).getId());
                }
                if (selectedIds.size() > 0) {
                    new AlertDialog.Builder(CommentMeActivity.this).setTitle("确定清空数据?")
                            .setPositiveButton("是", new CommentMeConfirmListener(CommentMeActivity.this))
                            .setNegativeButton("否", new CommentMeDismissListener(CommentMeActivity.this))
                            .show();
                }
                break;
        }
    }

    /**
     * The parameter shadows the page field of the same name; every caller passes that field, so
     * the two always match.
     */
    private void loadPage(int page) {
        HttpParams params = new HttpParams();
        params.put("new_type", "1");//评论
        params.put("page", String.valueOf(page));
        new HttpRequestSender(ApiEndpoints.ApiPath.COMMENT_ME_LIST).getParams(params,
                new MyDiscussListCallback<>(new MyDiscussListTypeToken(this).getType()), false);
    }


    @Override
    public void onLoadMore() {
        // Load-more is skipped during a pull-to-refresh, so the counter isn't raised on top of a
        // reload from page 1.
        if (!swipeRefreshLayout.isRefreshing()) {
            page++;
            loadPage(page);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage(page);
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        // Only a row whose reply is_read is "0" changes the count. The first unreadCount rows are
        // scanned (bounded by the list size), and each one with the tapped row's object_id lowers
        // the count by one. For example, a count of 3 with rows A, A, B, C and a tap on an A row
        // gives 1. A count already at 0 or below is set to 0.
        int notifyCount=unreadCount;
        MyDiscussBean myDiscussBean = (MyDiscussBean) object;
        if (myDiscussBean.getReply().getIs_read().equals("0")) {
            if(notifyCount>0){
                for(int i=0;i<notifyCount && i<discussions.size();i++){
                    if(discussions.get(i).getObject_id().equals(myDiscussBean.getObject_id())){
                        unreadCount--;
                    }
                }
            }
            else {
                unreadCount=0;
            }
            // The new count is returned with result code 10 and type 1; a later tap overwrites
            // this result.
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("unread_comment", unreadCount);
            setResult(10, intent);

        }
        adapter.notifyDataSetChanged();
        // Object type 0 opens the article detail and type 1 the picture detail. Both receive the
        // replier's user id and the stored name, logo and follow count. Any other type only marks
        // the row read.
        if (myDiscussBean.getObject_type() == 0) {
            startActivity(new Intent(CommentMeActivity.this, ArticalDetailActivity.class)
                    .putExtra("id", myDiscussBean.getObject_id())
                    .putExtra("avatal_url",avatarUrl)
                    .putExtra("user_id",myDiscussBean.getReply().getUser_id())
                    .putExtra("username",userName)
                    .putExtra("count_comment",followCount)
            );
        }
        else if (myDiscussBean.getObject_type() == 1) {
            startActivity(new Intent(CommentMeActivity.this, PictureDetailActivity.class)
                    .putExtra("id", myDiscussBean.getObject_id())
                    .putExtra("avatal_url",avatarUrl)
                    .putExtra("user_id",myDiscussBean.getReply().getUser_id())
                    .putExtra("username",userName)
                    .putExtra("count_comment",followCount));
        }
        // The row is marked read locally, so a second tap on it no longer lowers the count.
        myDiscussBean.getReply().setIs_read("1");
    }

    @Override
    public void onItemLongClick(View view, int position, Object object) {

    }

    void deleteSelected(List<Integer> ids) {
        HttpParams params = new HttpParams();
        // List.toString gives text such as "[4, 7, 9]", which becomes "4, 7, 9" once the brackets
        // are removed.
        params.put("ids", String.valueOf(ids).replace("[", "").replace("]", ""));
        new HttpRequestSender(ApiEndpoints.ApiPath.CLEAR_COMMENT_ME).getParams(params, new DeleteCallback<String>(this, String.class), false);
    }

    private class DeleteCallback<T> extends ProgressDialogCallback<T> {
        public DeleteCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable
                Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response
                response) {
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            // On success the local list is emptied and the empty view shown. Result code 10
            // reports zero unread, so the caller can reset its count.
            discussions.clear();
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("unread_comment", 0);
            setResult(10, intent);

            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    private class MyDiscussListCallback<T> extends JsonResponseCallback<T> {
        public MyDiscussListCallback(Type type) {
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
            // A 400 code shows the server's message and swaps the list for the empty view; other
            // errors only undo the page step.
            if (getCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response
                response) {
            loadingLayout.setVisibility(View.GONE);
            // Page 1 replaces the list; later pages append.
            if (page == 1) {
                discussions.clear();
            }
            List<MyDiscussBean> lists = (List<MyDiscussBean>) t;
            // Each non-empty page overwrites the stored name, logo and follow count with values
            // from its first item.
            if(lists.size()>0){
                userName=lists.get(0).getUser_name();
                avatarUrl=lists.get(0).getLogo_url();
                followCount=lists.get(0).getCount_follow();
            }
            discussions.addAll(lists);
            if (discussions.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
            else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // An empty page marks the footer complete, which ends further loading.
            if (lists.size() == 0) {
                adapter.setLoadComplete(true);
            }
            else {
                adapter.setLoadComplete(false);
            }
        }
    }

}
