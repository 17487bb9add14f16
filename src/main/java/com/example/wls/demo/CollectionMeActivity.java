/*
 * Lists the user's collected items with read/unread state, lets the user open one or clear them
 * all, and reports unread counts back to the calling screen. init builds the views, reads the
 * incoming unread count and loads page 1 straight away. onRefresh and onLoadMore drive loadPage
 * through the shared page counter. CollectionListCallback fills the list and caches a user name,
 * logo and follow count from the first row. Opening an unread row lowers the count and sets result
 * code 10; after a confirmed clear, ClearCollectionCallback empties the list and reports zero
 * unread.
 */
package com.example.wls.demo;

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

import adapter.MyCollectionAdapter;

import base.BaseActivity;

import bean.MyCollectionBean;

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

/**
 * 我的收藏
 */

public class CollectionMeActivity extends BaseActivity implements MyRecyclerView.OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener, SwipeRefreshHelper.OnRefreshListener {
    private LinearLayout loadingLayout;
    private SwipeRefreshLayout swipeRefresh;
    private MyRecyclerView recyclerView;
    /**
     * One-based number of the last page requested. loadPage gets it as an argument, but the list
     * callback reads this field to choose between replacing and appending and to undo a failed
     * load-more.
     */
    private int page = 1;
    private TextView titleView;
    private List<MyCollectionBean> collections;
    private MyCollectionAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView clearButton;
    /**
     * userName, followCount and logoUrl are copied from the first row of the latest non-empty
     * page. They are passed to every detail screen opened from this list, whichever row was
     * tapped.
     */
    private String userName;
    private String followCount;
    private String logoUrl;
    /**
     * Ids of all loaded rows, rebuilt from collections each time the right-hand title button is
     * pressed.
     */
    List<Integer> selectedIds;
    /**
     * Unread count received from the caller under "unread_collect", 0 if absent. It is lowered as
     * unread rows are opened and returned in the result intent.
     */
    private int unreadCount;

    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    public void init() {
        collections = new ArrayList<>();
        selectedIds = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.collection_me));

        clearButton = (TextView) findViewById(R.id.bt_right_tv);
        clearButton.setText(getString(R.string.clear));
        clearButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);

        //未读收藏数
        unreadCount = getIntent().getIntExtra("unread_collect", 0);

        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));//添加默认分割线

        adapter = new MyCollectionAdapter(this, collections);
        adapter.setHasFooter(true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        new SwipeRefreshHelper(swipeRefresh, this);
        // Unlike the other list screens, the first request is sent directly from init, with page
        // still 1.
        loadPage(page);
        recyclerView.setOnLoadMoreListener(this);
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            FrameLayout.LayoutParams rcvParam = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            rcvParam.bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // The id list is cleared first so ids from an earlier press are not repeated. Only
                // rows already fetched are included, and the confirmation dialog appears only when
                // at least one row is loaded.
                selectedIds.clear();
                for (int i = 0; i < collections.size(); i++) {
                    selectedIds.add(collections.get(i).getId());
                }
                if (selectedIds.size() > 0) {
                    new AlertDialog.Builder(this).setTitle("确定清空数据?").setPositiveButton("是", new CollectionConfirmListener(this)).setNegativeButton("否", new CollectionDismissListener(this)).show();
                }
                break;
        }
    }


    private void loadPage(int page) {
        //page
        HttpParams params = new HttpParams();
        params.put("new_type", "2");
        params.put("page", String.valueOf(page));
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.MY_COLLECTION_LIST);
        httpRequestSender.getParams(params, new CollectionListCallback<>(new MyCollectionListTypeToken(this).getType()), false);
    }


    @Override
    public void onLoadMore() {
        // Load-more is skipped during a pull-to-refresh so page is not raised past a refresh that
        // has just reset it to 1.
        if (!swipeRefresh.isRefreshing()) {
            page++;
            loadPage(page);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage(1);
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // The count is captured before any change, so the decrement decision uses the value at
        // click time.
        int unreadBefore = unreadCount;
        MyCollectionBean collectionBean = (MyCollectionBean) data;
        // Only rows whose reply is_read is exactly "0" affect the count or the result.
        if (collectionBean.getReply().getIs_read().equals("0")) {

            // For example, with 3 unread, opening an unread row leaves 2; with 0 it stays 0, so
            // the count never goes below zero. The result is set on each unread open, and the last
            // one set is what the caller receives.
            if (unreadBefore > 0) {
                unreadCount--;
            } else unreadCount = 0;

            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("unread_collect", unreadCount);
            CollectionMeActivity.this.setResult(10, intent);
        }
        //文章
        if (collectionBean.getObject_type() == 0) {
            startActivity(new Intent(this, ArticalDetailActivity.class)
                    .putExtra("id", collectionBean.getObject_id())
                    .putExtra("avatal_url", logoUrl)
                    .putExtra("user_id", collectionBean.getReply().getUser_id())
                    .putExtra("username", userName)
                    .putExtra("count_comment", followCount));
        }
        //图片
        else if (collectionBean.getObject_type() == 1) {
            startActivity(new Intent(this, PictureDetailActivity.class)
                    .putExtra("id", collectionBean.getObject_id())
                    .putExtra("avatal_url", logoUrl)
                    .putExtra("user_id", collectionBean.getReply().getUser_id())
                    .putExtra("username", userName)
                    .putExtra("count_comment", followCount));
        }
        // Marking the row read locally stops a second click on it from lowering the count again.
        collections.get(position).getReply().setIs_read("1");
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }

    /**
     * 收藏列表回调
     */
    private class CollectionListCallback<T> extends JsonResponseCallback<T> {

        public CollectionListCallback(Type typeToken) {
            super(typeToken);
        }


        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // A page that failed to load is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
            if (getCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            if (page == 1) {
                collections.clear();
            }
            List<MyCollectionBean> myCollectionBeen = (List<MyCollectionBean>) t;
            // Header values come from the first row of each non-empty page; an empty page leaves
            // the earlier values in place.
            if (myCollectionBeen.size() > 0) {
                userName = myCollectionBeen.get(0).getUser_name();
                logoUrl = myCollectionBeen.get(0).getLogo_url();
                followCount = myCollectionBeen.get(0).getCount_follow();
            }
            collections.addAll(myCollectionBeen);

            // setLoadComplete receives true only when this page returned no rows; earlier rows
            // stay listed either way.
            if (myCollectionBeen.size() == 0) {
                adapter.setLoadComplete(true);
            } else adapter.setLoadComplete(false);

            // Visibility depends on the whole list, so an empty later page still shows the rows
            // already loaded.
            if (collections.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 清除收藏
     */
    void deleteCollections(List<Integer> collectId) {
        HttpParams params = new HttpParams();
        // List.toString joins the ids with ", " inside brackets, and stripping the brackets leaves
        // the joined text. For example, [12, 7, 30] is sent as "12, 7, 30".
        params.put("ids", String.valueOf(collectId).replace("[", "").replace("]", ""));
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.CLEAR_COLLECTIONS);
        // The reply is parsed as a plain String, and the progress callback is tied to this
        // activity.
        httpRequestSender.getParams(params, new ClearCollectionCallback<>(this, String.class), false);
    }

    private class ClearCollectionCallback<T> extends ProgressDialogCallback<T> {

        public ClearCollectionCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // After the base handling, a failed clear only shows a toast; the loaded list and the
            // result are left as they were.
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            // The local list is emptied without a reload. The result then reports zero unread with
            // code 10 and type 2, the same shape onItemClick sets.
            collections.clear();
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("unread_collect", 0);
            CollectionMeActivity.this.setResult(10, intent);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
