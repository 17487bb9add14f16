/*
 * Shows a paged list of published posts. init wires the list, adapter, pull-to-refresh and
 * load-more, and DownLoadData starts the first request. Every fetch goes through loadPage, which
 * sends the page field to the list endpoint. PublishListCallback then fills or extends the shared
 * dataList, switches the empty view and rolls page back on failure. Refresh and a successful
 * publish reset page to 1, and load-more raises it. Tapping an item opens an article or picture
 * detail screen according to its type, and the publish button opens a choice dialog that leads to
 * the article editor or the picture picker.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.DynamicAdapter;

import base.BaseActivity;

import bean.DynamicBean;

import com.lzy.okhttputils.model.HttpParams;

import dialog.PublishChoiceDialog;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import imagelib.SelectPictureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints.ApiPath;
import util.recyclerUtils.DividerItemDecoration;
import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

/**
 * 我发布的文章
 */

public class PublishActivity extends BaseActivity implements DynamicAdapter.OnItemClickListener,
        View.OnTouchListener, PublishChoiceDialog.PublishChoiceCallback, MyRecyclerView.OnLoadMoreListener,
        SwipeRefreshHelper.OnRefreshListener {
    private TextView titleView;
    /**
     * The same list object is handed to the adapter in init, and the list callback clears it and
     * appends to it.
     */
    private List<DynamicBean> dataList;
    private DynamicAdapter adapter;
    private MyRecyclerView recyclerView;
    private ImageView pushImgBtn, headerImage;
    private LinearLayout contentNullLayout, loadingLayout;
    private static final String PRINT_TAG = "print";
    private SwipeRefreshLayout refreshLayout;
    private boolean isLoading = false;
    private int screenWidth, screenHeight, navBarHeight, statusBarHeight;
    /**
     * One-based page number that loadPage sends. Refresh or a publish result sets it to 1,
     * load-more raises it, and a failed later page lowers it again.
     */
    private int page=1;
    private LinearLayout headLayout;
    @Override
    protected int getViewResid() {
        return R.layout.activity_dynamic_layout;
    }
    @Override
    protected void init() {
        // Created before the adapter, which receives this list.
        dataList = new ArrayList<>();
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentNullLayout = (LinearLayout) findViewById(R.id.content_null);
        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.dynamic);
        pushImgBtn = (ImageView) findViewById(R.id.push_img_btn);
        pushImgBtn.bringToFront();
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        adapter = new DynamicAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(this);
        recyclerView.setOnLoadMoreListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Registers this activity as the refresh listener; no reference to the helper is kept
        // here.
        new SwipeRefreshHelper(refreshLayout, this);
        screenWidth = AppContext.screenWidth;
        screenHeight = AppContext.screenHeight;
        headLayout= (LinearLayout) findViewById(R.id.head_layout);
        FrameLayout buttom = (FrameLayout) findViewById(R.id.frame_layout);
        //有导航栏时为底部留出导航栏的高度
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            ((LinearLayout.LayoutParams) buttom.getLayoutParams()).bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }
    @Override
    protected void DownLoadData() {
        // The first load uses whatever page holds, which is 1 on a fresh activity.
        loadPage(page);
    }
    //按当前的page请求数据
    private void loadPage(int page) {
        // The value sent is the field this.page, which every caller sets before calling. For
        // example, onLoadMore raises page from 2 to 3 and then asks for page 3.
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", String.valueOf(this.page));
        Log.e("page", httpParams.toString());
        HttpRequestSender sender = new HttpRequestSender(ApiPath.DYNAMIC_LIST);
        // The response is parsed as List<DynamicBean> using the type token, and
        // PublishListCallback handles both success and error.
        sender.getParams(httpParams, new PublishListCallback<List<DynamicBean>>(new DynamicListToken(this).getType()), false);
    }
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.push_img_btn:
                // The dialog reports the user's pick back through onPublishChoice.
                new PublishChoiceDialog(this, R.style.no_frame_dialog).setListener(this);
                break;
        }
    }
    //当点击发布按钮时跳转到这里，跳转到上传的界面
    @Override
    public void onPublishChoice(int position) {
        // Position 1 picks an article; every other position opens the picture picker, limited to
        // 25 pictures. Both start with code 103, and onActivityResult reacts to result code 103.
        if (position == 1) {//文章
            Intent intent = new Intent(this, PushArticleActivity.class);
            startActivityForResult(intent, 103);
        } else {//照片
            Intent intent = new Intent(this, SelectPictureActivity.class)
                    .putExtra("intent_max_num", 25)
                    .putExtra("picture", true)
                    .putExtra("noResult", true);
            startActivityForResult(intent, 103);
        }
    }
    @Override
    public void onRefresh() {
        page = 1;
        loadPage(page);
    }
    @Override
    public void onLoadMore() {
        // A load-more during a running pull-to-refresh is dropped, so page is not raised while a
        // refresh that clears the list is under way.
        if (!refreshLayout.isRefreshing()) {
            page++;
            loadPage(page);
        }
    }
    //点击后跳转到详情页面
    @Override
    public void onItemClick(View view, int position, Object data) {
        DynamicBean dataBean = (DynamicBean) data;
        // Type 0 opens the article detail and type 1 the picture detail; any other type is
        // ignored. The id is passed as a string.
        if (dataBean.getType() == 0) {
            startActivity(new Intent(this, ArticalDetailActivity.class).
                    putExtra("id", "" + dataBean.getId()).
                    putExtra("avatal_url", dataBean.getAvatar_url()));
        } else if (dataBean.getType() == 1) {
            startActivity(new Intent(this, PictureDetailActivity.class).
                    putExtra("id", "" + dataBean.getId()).
                    putExtra("avatal_url", dataBean.getAvatar_url()));
        }
    }
    @Override
    public void onItemLongClick(View view, int position, Object data) {
    }
    //发布成功后重新加载当前页面的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the result code, not the request code. PushArticleActivity returns 103 after
        // a new article is published. The list then reloads from page 1, which clears it first.
        if (resultCode == 103) {
            // Passes result 103 on to the caller of this activity as well.
            setResult(103, getIntent());
            page = 1;
            loadPage(page);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int[] location = new int[2];
        pushImgBtn.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        switch (action) {
            default:
                return false;
        }
    }

    /**
     * Handles every list request, reading and writing the outer activity's page, dataList and
     * views.
     */
    private class PublishListCallback<T> extends JsonResponseCallback<T> {
        public PublishListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // A page that failed to load is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
            // Only code 400 shows the server message and switches to the empty view; other errors
            // leave the current list on screen.
            if (getCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                contentNullLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Page 1 replaces the list and later pages append to it. For example, after a refresh
            // 10 old items are cleared and the new 8 are shown; a load-more that returns 8 more
            // makes 16.
            if (page == 1) {
                dataList.clear();
            }
            List<DynamicBean> list = (List<DynamicBean>) data;
            dataList.addAll(list);
            Intent intent = getIntent();
            // Each successful load sets result 103 for this activity's caller.
            setResult(103, intent);
            // The empty view depends on the whole list, so an empty later page keeps the existing
            // items visible.
            if (dataList.size() == 0) {
                contentNullLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                contentNullLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter's loading state depends only on this page: true when the page brought no
            // items, false otherwise.
            if (list.size() == 0) {
                adapter.setLoadingState(true);
            } else {
                adapter.setLoadingState(false);
            }
        }
    }
}
