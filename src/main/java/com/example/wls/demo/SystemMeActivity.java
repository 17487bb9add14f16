/*
 * Shows a paged list of system messages (new_type 4) in a swipe-refreshable recycler view with a
 * clear-all action. init loads page 1; load-more and swipe-refresh both go through loadPage.
 * LoadCallback then replaces or appends messages depending on the shared page field. The clear
 * button gathers every loaded id and confirms with a dialog. clearSelected sends the ids, and
 * ClearCallback empties the list and sets cleared, which lets the back key return result 10 with
 * type 4.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.SystemMessageAdapter;

import base.BaseActivity;

import bean.SystemMeBean;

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

public class SystemMeActivity extends BaseActivity implements MyRecyclerView.OnLoadMoreListener,
                                                              BaseRecyclerAdapter.OnItemClickListener,
                                                              SwipeRefreshHelper.OnRefreshListener
{
    private TextView titleView;
    private TextView rightTextView;
    private MyRecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private SystemMessageAdapter adapter;
    /**
     * The last page requested. LoadCallback reads it when a reply arrives: page 1 replaces
     * messages, higher pages append, and a failure rolls it back.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefresh;
    private List<SystemMeBean> messages;
    /**
     * Package-visible. It is refilled with every loaded message id each time the clear button is
     * pressed.
     */
    List<Integer> selectedIds;
    /**
     * Becomes true after a clear request succeeds, and only then does the hardware back key set a
     * result.
     */
    private boolean cleared = false;
    private boolean loading = false;

    @Override
    protected int getViewResid()
    {
        return R.layout.activity_attention_layout;
    }

    @Override
    public void init()
    {
        messages = new ArrayList<>();
        selectedIds = new ArrayList<>();

        titleView = (TextView)findViewById(R.id.title_view);
        titleView.setText(getString(R.string.notice_me));

        rightTextView = (TextView)findViewById(R.id.bt_right_tv);
        rightTextView.setText(getString(R.string.clear));
        rightTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance(),
                                                   R.color.title_color));

        loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout)findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);

        recyclerView = (MyRecyclerView)findViewById(R.id.attention_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));

        adapter = new SystemMessageAdapter(this, messages);
        adapter.setHasFooter(true);
        recyclerView.setAdapter(adapter);
        // The first request goes out before the load-more and refresh listeners are attached. page
        // is already 1, so its reply replaces messages.
        loadPage(1);

        recyclerView.setOnLoadMoreListener(this);
        adapter.setItemClickListener(this);

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        new SwipeRefreshHelper(swipeRefresh, this);

        // With a navigation bar under 90 high, the list's bottom margin is set to that height. A
        // height of 90 or more leaves the margin as laid out.
        if(AppContext.checkDeviceHasNavigationBar(this))
        {
            int height = AppContext.getNavigationBarHeight(this);
            if(height < 90)
            {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
                lp.bottomMargin = height;
            }
        }
    }

    /**
     * Dispatches by view id. The back button returns to the caller, and the right button starts a
     * clear-all of the loaded messages.
     */
    public void btnClick(View view)
    {
        switch(view.getId())
        {
            case R.id.bt_left_back:
                Intent intent = new Intent();
                // Back from the title bar always reports result 10 with type 4, even if nothing
                // was cleared. The hardware back key does so only when cleared is true.
                intent.putExtra("type", 4);
                setResult(10, intent);
                finish();
                break;
            case R.id.bt_right_to:
                // Rebuilt from the messages loaded so far, so only fetched pages are cleared. With
                // no messages loaded, no dialog appears.
                selectedIds.clear();
                for(int i = 0; i < messages.size(); i++)
                {
                    selectedIds.add(messages.get(i).getId());
                }
                if(selectedIds.size() > 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("确定清空数据?");
                    builder.setPositiveButton("是", new DeleteSystemMeListener(this));
                    builder.setNegativeButton("否",
                                              new DismissSystemMeDialogListener(this));
                    builder.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the page field, but LoadCallback reads the field. Every caller passes
     * a value equal to the field, so the two stay in step.
     */
    private void loadPage(int page)
    {
        HttpParams params = new HttpParams();
        params.put("new_type", "4");
        params.put("page", String.valueOf(page));
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.MESSAGE_LIST);
        // LoadCallback is built with the type from SystemMeListTypeToken, and its onResponse casts
        // the parsed result to List<SystemMeBean>.
        httpRequestSender.getParams(params,
                                    new LoadCallback<>(new SystemMeListTypeToken(this).getType()),
                                    false);
    }

    @Override
    public void onLoadMore()
    {
        // The page advances only when swipeRefresh.isRefreshing() is false; otherwise the load-more event is
        // dropped and page stays as it was.
        if(!swipeRefresh.isRefreshing())
        {
            // Incremented before the request so the reply sees the new page. From 2 this asks for
            // 3, and a failure brings it back to 2.
            page++;
            loadPage(page);
        }
    }

    @Override
    public void onRefresh()
    {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onItemClick(View view, int position, Object object)
    {
    }

    @Override
    public void onItemLongClick(View view, int position, Object object)
    {
    }

    /**
     * Sends all given ids to the delete endpoint in one request. ClearCallback handles the result.
     */
    void clearSelected(List<Integer> selectedIds)
    {

        HttpParams params = new HttpParams();
        // ids are sent as a comma-separated list
        String str = String.valueOf(selectedIds);
        // List.toString gives "[3, 7, 12]"; stripping the brackets leaves "3, 7, 12", with a space
        // after each comma.
        str = str.replace("[", "");
        str = str.replace("]", "");
        params.put("ids", str);
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.DELETE_MESSAGES);
        httpRequestSender.getParams(params, new ClearCallback<>(this, String.class), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only after a successful clear does back set result 10 with type 4 and finish. Otherwise
        // back falls through to the default handling with no result.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(cleared)
            {
                Intent intent = new Intent();
                intent.putExtra("type", 4);
                setResult(10, intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On success it treats every message as removed and empties the local list; on error the list
     * is left alone and a toast is shown.
     */
    private class ClearCallback<T> extends ProgressDialogCallback<T>
    {
        public ClearCallback(Activity activity, Class<T> clazz)
        {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e)
        {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response)
        {
            // cleared is set first so a later back press reports the change. Then the list is
            // emptied, the adapter is notified and the empty layout is shown.
            cleared = true;
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            messages.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page reply handler. It relies on the outer page field still holding the page this request
     * asked for.
     */
    private class LoadCallback<T> extends JsonResponseCallback<T>
    {
        public LoadCallback(Type type)
        {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e)
        {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // A page that failed to load is asked for again by the next load-more.
            if(page > 1)
            {
                // Load-more asked for 3 and failed, so page returns to 2 and the next load-more
                // requests 3 again. Page 1 never drops to 0.
                page--;
            }
            // Only when getCode() is 400 does it show the message and swap the list for the empty
            // layout. Other errors leave the list as it was.
            if(this.getCode() == 400)
            {
                Toast.makeText(AppContext.getInstance(), this.getMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response)
        {
            loadingLayout.setVisibility(View.GONE);

            // Page 1 (the first load or a refresh) replaces the list. Later pages are appended
            // after the messages already held.
            if(page == 1)
            {
                messages.clear();
            }

            // Unchecked cast: the callback was built with the SystemMeListTypeToken type, so t is
            // read as a list of SystemMeBean.
            List<SystemMeBean> list = (List<SystemMeBean>)t;
            messages.addAll(list);
            // Visibility follows the total held, not this page. An empty page 3 after 20 loaded
            // messages keeps the list visible.
            if(messages.size() == 0)
            {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            // an empty page means there is nothing more to load
            if(list.size() == 0)
            {
                // Only an empty page ends paging. A short non-empty page, for example 3 items,
                // still allows one more load-more.
                adapter.setLoadComplete(true);
            }
            else
            {
                adapter.setLoadComplete(false);
            }
        }

    }
}
