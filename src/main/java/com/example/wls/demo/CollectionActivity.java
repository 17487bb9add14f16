/*
 * Shows the user's saved articles and pictures as a paged list, filled page by page from the
 * collection-list endpoint. init sets up the list, the adapter, pull-to-refresh and load-more; the
 * first load starts from DownLoadData. onRefresh and onLoadMore change the shared page counter and
 * then call loadData. The asynchronous CollectionCallback replaces the rows for page 1 or appends
 * them for later pages, switches between the list and the empty view, and lowers page again on
 * failure. Tapping a row opens an article or a picture detail screen, depending on the row's type.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CollectionAdapter;

import base.BaseActivity;

import bean.CollectionBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.recyclerUtils.DividerItemDecoration;
import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

/**
 * 收藏文章/图片
 */

public class CollectionActivity extends BaseActivity implements CollectionAdapter.OnCollectionItemListener, MyRecyclerView.OnLoadMoreListener, SwipeRefreshHelper.OnRefreshListener {

    private LinearLayout loadingLayout;
    private SwipeRefreshLayout swipeRefresh;
    private MyRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in init; the callback clears and refills this same
     * instance and passes it back through setItems.
     */
    private List<CollectionBean> collections;
    private CollectionAdapter adapter;
    private static final String TAG = "print";
    /**
     * One-based number of the last page requested. onRefresh resets it to 1, onLoadMore raises it,
     * and a failed load lowers it again, so it ends up matching the last page actually shown.
     */
    private int page = 1;
    private LinearLayout emptyLayout;
    private TextView titleView;

    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void init() {
        collections = new ArrayList<>();
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));//添加默认分割线
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.collection_me);
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        adapter = new CollectionAdapter(this, collections);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setCollectionListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // The helper is not kept in a field; it is built with this activity as its listener, which
        // is how pull-to-refresh reaches onRefresh.
        new SwipeRefreshHelper(swipeRefresh, this);

        // On a device with a navigation bar shorter than 90 (as AppContext measures it), the list
        // gets a bottom margin equal to the bar's height so that it ends above the bar.
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            // The cast requires the list's parent to be a FrameLayout; the margin is changed on
            // the existing params object.
            FrameLayout.LayoutParams rcvParam = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            rcvParam.bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void DownLoadData() {
        super.DownLoadData();
        // The first load uses page as initialised, which is 1.
        loadData();
    }

    private void loadData() {
        //页码
        HttpParams params = new HttpParams();
        // The page is sent as text, for example "3" after two load-mores from page 1.
        params.put("page", String.valueOf(page));

        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.COLLECTION_LIST);
        // The type token lets the callback parse the body into a List of CollectionBean, which
        // onResponse then casts back.
        httpRequestSender.getParams(params, new CollectionCallback<>(new CollectionListTypeToken(this).getType()), false);
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while a pull-to-refresh runs, so page is not raised past a refresh
        // that has just reset it to 1.
        if (!swipeRefresh.isRefreshing()) {
            page++;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        CollectionBean collectionBean = (CollectionBean) data;
        //文章
        if (collectionBean.getType() == 0) {
            startActivity(new Intent(this, ArticalDetailActivity.class)
                    .putExtra("id", collectionBean.getId())
                    .putExtra("avatal_url", collectionBean.getAvatar_url()));
        } else if (collectionBean.getType() == 1) {
            startActivity(new Intent(this, PictureDetailActivity.class)
                    .putExtra("id", collectionBean.getId())
                    .putExtra("avatal_url", collectionBean.getAvatar_url()));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }


    /**
     * 收藏列表回调
     */
    private class CollectionCallback<T> extends JsonResponseCallback<T> {

        public CollectionCallback(Type typeToken) {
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
            // Only a 400 code changes the views, showing the server's message and the empty view;
            // other failures just hide the loading view and roll page back.
            if (getCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Page 1 replaces the list, so a refresh does not stack a second copy of the rows;
            // later pages append.
            if (page == 1) {
                collections.clear();
            }
            List<CollectionBean> pageItems = (List<CollectionBean>) t;
            collections.addAll(pageItems);
            adapter.setItems(collections);
            // The flag follows only this page's size. For example, page 4 returning 0 rows sets it
            // to true while the rows from pages 1 to 3 stay listed.
            if (pageItems.size() == 0) {
                adapter.setRefreshing(true);
            } else adapter.setRefreshing(false);

            // Visibility depends on the whole list, not on this page, so an empty later page
            // leaves earlier rows on screen.
            if (collections.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }


    }

}
