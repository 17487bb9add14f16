/*
 * Statistics screen that shows a list in a MyRecyclerView backed by a StatisticsAdapter created
 * without data. Reaching the list's end calls onLoadMore and a swipe gesture calls onRefresh, both
 * through this activity.
 */
package com.example.wls.demo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.StatisticsAdapter;

import base.BaseActivity;

import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

/**
 * 統計
 */

public class StatisticsActivity extends BaseActivity implements MyRecyclerView.OnLoadMoreListener,
        SwipeRefreshHelper.OnRefreshListener {

    private StatisticsAdapter statisticsAdapter;
    private MyRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout loadingLayout;

    @Override
    protected int getViewResid() {
        return R.layout.activity_statistics;
    }

    @Override
    protected void init() {
        // The base init runs before this screen's views are set up.
        super.init();
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_view)).setText(getString(R.string.statistics));

        //初始化emptyView
        emptyView = (LinearLayout) findViewById(R.id.content_null);
        // Hidden at start, so neither the empty view nor any data shows until the list is loaded.
        emptyView.setVisibility(View.GONE);

        //初始化loadingLayout
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        recyclerView = (MyRecyclerView) findViewById(R.id.listview);
        statisticsAdapter = new StatisticsAdapter(this, null);
        recyclerView.setAdapter(statisticsAdapter);

        recyclerView.setOnLoadMoreListener(this);//设置滑到底部，自动加载更多

        //初始化swipeRefresh
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // The helper is not kept; creating it connects refreshLayout's gesture to onRefresh.
        new SwipeRefreshHelper(refreshLayout, this);
    }

    public void btnClick(View view){
        switch (view.getId()){
            // The back button just closes the screen.
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
