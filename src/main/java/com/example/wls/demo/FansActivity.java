/*
 * Shows the "我的粉丝" follower list in a pull-to-refresh list and lets the user follow or unfollow
 * each follower. loadFans posts to FANS_LIST, and FansListCallback replaces the shared fans list,
 * hands it to the adapter and switches between the list and the empty view. A follow tap records
 * the row index and its button in fields; followUser then posts FOLLOW, and FollowCallback flips
 * that row's state and restyles the button. Pull-to-refresh reruns DownLoadData. A result code of
 * 103 from any screen started for a result reloads the list.
 */
package com.example.wls.demo;

import adapter.FansAdapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.FansBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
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

public class FansActivity extends  BaseActivity implements FansAdapter.OnFansActionListener,SwipeRefreshHelper.OnRefreshListener{

    private TextView titleView;
    private LinearLayout emptyLayout;
    /**
     * Null until the first successful load. The adapter is created with this null and only gets a
     * list through setItems in FansListCallback, so onFollowClick and onItemClick index into
     * whatever the last response returned.
     */
    private List<FansBean> fans;
    private MyRecyclerView recyclerView;
    private FansAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadingLayout;
    private TextView followButton;
    /**
     * Row index of the latest follow tap. FollowCallback reads it, and followButton, when the
     * response is handled, so both refer to the most recent tap at that moment.
     */
    private int position;

    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void init() {
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        recyclerView = (MyRecyclerView) findViewById(R.id.attention_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,0));
        adapter = new FansAdapter(this,fans);
        recyclerView.setAdapter(adapter);

        titleView = (TextView) findViewById(R.id.title_view);
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        new SwipeRefreshHelper(swipeRefresh,this);
        // 有底部导航栏时为列表留出底部边距
        if (AppContext.checkDeviceHasNavigationBar(this))
        {
            // The bottom margin is set to the bar height only when that height is under 90. With a
            // taller bar, or no bar, the list keeps the margin from its layout.
            if(AppContext.getNavigationBarHeight(this)<90)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
                layoutParams.bottomMargin=AppContext.getNavigationBarHeight(this);
            }
        }
    }

    @Override
    protected void DownLoadData() {
        // onRefresh also runs this, so each pull resets the title, sends a new list request and
        // sets this activity as the adapter's listener again.
        titleView.setText("我的粉丝");
        loadFans();
        adapter.setListener(this);
    }

    public void btnClick(View v){
        finish();
    }

    public void loadFans(){
        // The callback is given the generic list Type from FansListTypeToken, and onResponse casts
        // its result to List<FansBean>.
        FansListCallback<List<FansBean>> callback = new FansListCallback<>(
                new FansListTypeToken(this).getType());
        HttpRequestSender requestSender = new HttpRequestSender(ApiEndpoints.ApiPath.FANS_LIST);
        requestSender.getParams(new HttpParams(), callback, false);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onFollowClick(int pos,TextView button) {
        // The row and button are saved before the request because FollowCallback has no other way
        // to know which row and button to update.
        this.position = pos;
        followButton = button;
        followUser(fans.get(pos).getUser_id());
    }

    @Override
    public void onItemClick(int pos) {
        // Request code 103 opens the follower's profile with isFans set. onActivityResult reloads
        // on result code 103 without looking at the request code.
        startActivityForResult(new Intent(this, OtherPeopleActivity.class)
                .putExtra("id",fans.get(pos).getUser_id()).putExtra("isFans",true)
            ,103);
    }

    @Override
    public void onRefresh() {
        DownLoadData();
    }

    private void followUser(String id){
        HttpParams params = new HttpParams();
        params.put("follow_id",id);

        FollowCallback<String> callback = new FollowCallback<>(
                this,String.class );
        HttpRequestSender requestSender = new HttpRequestSender(ApiEndpoints.ApiPath.FOLLOW);
        requestSender.postParams(params, callback, false);
    }

    private class FollowCallback<T> extends ProgressDialogCallback<T>{

        public FollowCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response response) {
            // State 0 becomes 1 with the gray no_attention style, and any other value becomes 0
            // with the attention style. The response body t is not read, so any response that
            // reaches here toggles the row.
            if(fans.get(position).getState()==0){
                followButton.setBackgroundResource(R.drawable.button_indicator);
                followButton.setText(R.string.no_attention);
                followButton.setTextColor(ContextCompat.getColor(
                        AppContext.getInstance(),R.color.text_gray_color));
                fans.get(position).setState(1);
            }else {
                followButton.setBackgroundResource(R.drawable.button_style);
                followButton.setText(R.string.attention);
                followButton.setTextColor(ContextCompat.getColor(
                        AppContext.getInstance(),R.color.title_color));
                fans.get(position).setState(0);
            }
            // Result 103 with an empty intent goes back to whichever screen started this one once
            // it finishes.
            Intent intent=new Intent();
            FansActivity.this.setResult(103, intent);
        }
    }

    private class FansListCallback<T> extends JsonResponseCallback<T>{

        public FansListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // Only a 400 code shows the server message and the empty view. Other errors just hide
            // the loading view and leave the previous list on screen.
            if(getCode()==400){
                Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            fans = (List<FansBean>)t;
            adapter.setItems(fans);
            adapter.notifyDataSetChanged();
            // A list of size 0 hides the list and shows the empty view, and one or more items do
            // the reverse. A later non-empty load therefore brings back a list hidden by a 400
            // error.
            if(fans.size()==0){
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for result 103 whatever the request code was.
        if(resultCode==103){
            loadFans();
        }
    }
}
