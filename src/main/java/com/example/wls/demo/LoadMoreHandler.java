/*
 * Loads the next page of another user's home feed when a message arrives. It then tells the
 * pull-to-refresh layout to end its load-more state.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

import otherhead.PullToRefreshLayout;

class LoadMoreHandler extends Handler {

    final OtherPeopleActivity activity;
    final PullToRefreshLayout layout;

    LoadMoreHandler(OtherPeopleActivity activity, PullToRefreshLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // The page is increased before getOtherHome so the request reads the next page. For
        // example, page 2 becomes 3.
        activity.page++;
        activity.getOtherHome();
        // loadMoreFinish runs right after the request call returns, not when its data arrives.
        layout.loadMoreFinish(0);
    }
}
