/*
 * Shows the list of users the current user follows, lets them unfollow a user after a confirm
 * dialog, open a user's profile, or pull to refresh. init builds the views and an adapter over a
 * list that is still null. DownLoadData starts the request, and ListCallback later swaps the
 * received list into both the field and the adapter. A tap on a follow button stores the row in
 * clickedPosition before the dialog opens. DeleteCallback later removes that same index and sets
 * result 103.
 */
package com.example.wls.demo;

import adapter.FansAdapter2;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.AttentionBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.recyclerUtils.DividerItemDecoration;
import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

public class AttentionActivity extends BaseActivity implements FansAdapter2.OnFansActionListener, SwipeRefreshHelper.OnRefreshListener {
    private static final String TAG = "print";
    private LinearLayout loadingLayout, contentNull;
    private MyRecyclerView listView;
    public TextView titleView;
    private FansAdapter2 adapter;
    /**
     * Null until the first ListCallback response replaces it, so onFansItemClick and
     * DeleteCallback rely on a load having finished.
     */
    List<AttentionBean> list;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stays -1 until a follow button is tapped. DeleteCallback removes at this index, so it must
     * still point at the tapped row when the unfollow response arrives.
     */
    private int clickedPosition = -1;

    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void init() {
        contentNull = (LinearLayout) findViewById(R.id.content_null);
        contentNull.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        listView = (MyRecyclerView) findViewById(R.id.attention_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, 0));
        // The list is still null here; rows only appear once ListCallback calls adapter.setItems.
        adapter = new FansAdapter2(this, list);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        new SwipeRefreshHelper(refreshLayout, AttentionActivity.this);
        titleView = (TextView) findViewById(R.id.title_view);
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        // The list gets a bottom margin equal to the navigation bar height only when a bar exists
        // and getNavigationBarHeight is below 90.
        if (AppContext.checkDeviceHasNavigationBar(this) && AppContext.getNavigationBarHeight(this) < 90) {
            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) listView.getLayoutParams();
            para.bottomMargin = AppContext.getNavigationBarHeight(this);
        }
    }


    @Override
    protected void DownLoadData() {
        titleView.setText("我的关注");
        loadAttentionList();
        // Runs on every refresh too, because onRefresh calls DownLoadData again.
        adapter.setListener(this);
    }

    public void btnClick(View view) {
        finish();
    }

    public void loadAttentionList() {
        String url_attentionList = ApiEndpoints.ApiPath.ATTENTION_LIST;
        HttpParams params = new HttpParams();
        // The type token's Type tells the callback to parse the JSON body as the list type that
        // onResponse casts to List<AttentionBean>.
        new HttpRequestSender(url_attentionList).getParams(params, new ListCallback<>(new AttentionListTypeToken(this).getType()), false);
    }


    @Override
    public void onAttentionClick(int position, TextView v) {
        // Kept for DeleteCallback. A second tap before the response arrives overwrites it, and the
        // later row is the one that gets removed.
        clickedPosition = position;
        new AlertDialog.Builder(this).setTitle("确定取消关注?")
                .setPositiveButton("是", new UnfollowConfirmListener(this, position))
                .setNegativeButton("否", new AttentionDismissListener(this))
                .show();
    }

    // 点击某一个item的回调
    @Override
    public void onFansItemClick(int position) {
        // onActivityResult tests only the result code, so the profile screen must return 103 for
        // this list to reload.
        startActivityForResult(new Intent(AttentionActivity.this, OtherPeopleActivity.class)
                .putExtra("id", list.get(position).getUser_id()), 103);
    }

    @Override
    public void onRefresh() {
        // Repeats the whole first load: title, request and listener.
        DownLoadData();
    }


    void cancelFollow(String attentionPersonId) {
        String url_deleNotice = ApiEndpoints.ApiPath.CANCEL_ATTENTION;
        HttpParams deleteParams = new HttpParams();
        // Sent as a POST with the followed user's id under follow_id.
        deleteParams.put("follow_id", attentionPersonId);
        new HttpRequestSender(url_deleNotice).postParams(deleteParams, new DeleteCallback<String>(String.class), false);
    }

    private class DeleteCallback<T> extends JsonResponseCallback<T> {
        public DeleteCallback(Class<T> type) {
            super(type);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Removes by index and ignores the response body. For example, tapping row 2 and
            // confirming leads to list.remove(2) once the server replies.
            list.remove(clickedPosition);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            // Result code 103 with an empty intent, the same code this screen reacts to in
            // onActivityResult.
            setResult(103, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 103 triggers a full reload of the list; the request code is not
        // checked.
        if (resultCode == 103) {
            loadAttentionList();
        }
    }

    private class ListCallback<T> extends JsonResponseCallback<T> {
        public ListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // Only code 400 shows the server message and the empty view. Other errors just hide
            // the spinner and leave the current list on screen.
            if (getCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                contentNull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Replaces the field's reference, so list, the adapter and later index lookups all use
            // this new list.
            list = (List<AttentionBean>) t;
            if (list.size() == 0) {
                contentNull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                contentNull.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

}
