/*
 * Shows a paged list of follow notices, fetched from MY_NOTICE with new_type 3, with load-more,
 * pull-to-refresh, per-item read tracking and a clear-all action. pageIndex is shared. onRefresh
 * resets it to 1, onLoadMore advances it, and MyNoticeCallback steps it back on failure and clears
 * the list on page 1 before appending. The unread count passed in by the launching intent drops as
 * unread items are opened, and it is reported back with result code 10 and type 3. Clear-all
 * collects every item id, asks for confirmation, and ClearCallback empties the list and reports
 * the count as 0.
 */
package com.example.wls.demo;

import adapter.AttentionAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.MyAttentionBean;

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

public class AttentionMeActivity extends BaseActivity implements MyRecyclerView.OnLoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener, SwipeRefreshHelper.OnRefreshListener{
    /**
     * Starts from the launching intent's "unread_follow" extra (0 if absent) and is never allowed
     * below 0.
     */
    private int unread_follow;
    private TextView titleView, rightView;
    private AttentionAdapter meAdapter;
    private MyRecyclerView listView;
    private List<MyAttentionBean> list;
    /**
     * One-based page counter. Page 1 replaces the list, and higher pages are appended to it.
     */
    private int pageIndex = 1;
    private LinearLayout loading_layout, content_null;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Ids gathered by the clear button and joined into the "ids" parameter by delectInformation.
     */
    List<Integer> deleteList;

    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    public void init() {
        list = new ArrayList<>();
        deleteList = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.attention_me));
        rightView = (TextView) findViewById(R.id.bt_right_tv);
        rightView.setText(getString(R.string.clear));
        rightView.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        content_null = (LinearLayout) findViewById(R.id.content_null);
        content_null.setVisibility(View.GONE);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        unread_follow = getIntent().getIntExtra("unread_follow", 0);
        listView = (MyRecyclerView) findViewById(R.id.attention_list);
        listView.setLayoutManager(new LinearLayoutManager(AttentionMeActivity.this));
        listView.addItemDecoration(new DividerItemDecoration(AttentionMeActivity.this, 0));
        listView.setOnLoadMoreListener(this);
        meAdapter = new AttentionAdapter(AttentionMeActivity.this, list);
        // The footer is driven by setLoadComplete in MyNoticeCallback, which is set when a page
        // comes back empty.
        meAdapter.setHasFooter(true);
        listView.setAdapter(meAdapter);
        meAdapter.setItemClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        new SwipeRefreshHelper(refreshLayout, AttentionMeActivity.this);
        // The first page is requested here in init, not in DownLoadData.
        getMyNotice(pageIndex);
        if(AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this)<90){
            FrameLayout.LayoutParams para= (FrameLayout.LayoutParams) listView.getLayoutParams();
            para.bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // Collects the id of every loaded item, across all pages fetched so far.
                for (int i = 0; i < list.size(); i++) {
                    deleteList.add(Integer.valueOf(list.get(i).getId()));
                }
                // The confirm dialog appears only when there was at least one item to delete.
                if (deleteList.size() > 0) {
                    new AlertDialog.Builder(AttentionMeActivity.this).setTitle("确定清空数据?")
                            .setPositiveButton("是", new ClearPositiveListener(AttentionMeActivity.this))
                            .setNegativeButton("否", new AttentionMeDismissListener(AttentionMeActivity.this))
                            .show();
                }
                break;
            default:
                break;
        }
    }

    private void getMyNotice(int pageIndex) {
        String url_myNotice = ApiEndpoints.ApiPath.MY_NOTICE;
        HttpParams params = new HttpParams();
        params.put("new_type", "3");
        // The page number is sent as a string, for example "2" after one load-more.
        params.put("page", String.valueOf(pageIndex));
        new HttpRequestSender(url_myNotice).getParams(params, new MyNoticeCallback<>(new MyAttentionListTypeToken(this).getType()), false);
    }

    @Override
    public void onLoadMore() {
        // The page advances only when refreshLayout.isRefreshing() returns false. Otherwise the tap is
        // ignored and pageIndex stays the same.
        if (!refreshLayout.isRefreshing()) {
            pageIndex++;
            getMyNotice(pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes MyNoticeCallback clear the list, so the refreshed page replaces the
        // old items instead of being appended.
        pageIndex = 1;
        getMyNotice(pageIndex);
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        // Snapshot of the count before it is changed, used to decide between decrementing and
        // pinning at 0.
        int unreadFollow = unread_follow;
        MyAttentionBean myAttentionBean = (MyAttentionBean) o;
        // Only unread items ("0") change the count and the result. For example, with unread_follow
        // 2, opening an unread item sets the result extras to type 3 and unread_follow 1. Opening
        // a read item leaves the result untouched.
        if (myAttentionBean.getIs_read().equals("0")) {
            if (unreadFollow > 0) {
                unread_follow--;
            } else {
                unread_follow = 0;
            }
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("unread_follow", unread_follow);
            setResult(10, intent);
        }
        meAdapter.notifyDataSetChanged();
        // The profile screen gets the user id as a string extra named "id".
        startActivity(new Intent(this, OtherPeopleActivity.class).putExtra("id", "" + myAttentionBean.getUser_id()));
        myAttentionBean.setIs_read("1");
    }

    @Override
    public void onItemLongClick(View view, int position, Object o) {

    }

    final void delectInformation(List<Integer>deleteList) {
        String url_delect = ApiEndpoints.ApiPath.DELETE_NOTICE;
        HttpParams params = new HttpParams();
        // String.valueOf on the list gives text like "[4, 7]", and stripping the brackets leaves
        // "4, 7" as the ids value.
        params.put("ids", String.valueOf(deleteList).replace("[", "").replace("]", ""));
        // Uses the progress-dialog callback so the clear request shows a dialog while it runs.
        new HttpRequestSender(url_delect).getParams(params, new ClearCallback<>(this, String.class), false);
    }

    private class ClearCallback<T> extends ProgressDialogCallback<T> {
        public ClearCallback(Activity activity, Class<T> type) {
            super(activity, type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T o, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            // The local list is emptied after the server confirms. Result code 10 with
            // unread_follow 0 tells the caller nothing is left unread.
            list.clear();
            meAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("unread_follow", 0);
            setResult(10, intent);
            content_null.setVisibility(View.VISIBLE);
        }
    }

    private class MyNoticeCallback<T> extends JsonResponseCallback<T> {
        public MyNoticeCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loading_layout.setVisibility(View.GONE);
            // A page that failed to load is asked for again by the next load-more.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (getCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                content_null.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loading_layout.setVisibility(View.GONE);
            // Page 1 means a first load or a refresh, so old items are dropped before the new page
            // is added.
            if (pageIndex == 1) {
                list.clear();
            }
            List<MyAttentionBean> pageItems = (List<MyAttentionBean>) t;
            list.addAll(pageItems);
            // An empty page marks loading as complete. For example, page 3 returning 0 items calls
            // setLoadComplete(true), and the next non-empty page turns it off again.
            if (pageItems.size() == 0) {
                meAdapter.setLoadComplete(true);
            } else {
                meAdapter.setLoadComplete(false);
            }
            // The empty view depends on the whole accumulated list, not just the latest page.
            if (list.size() == 0) {
                content_null.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                content_null.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }


}
