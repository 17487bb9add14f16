/*
 * Reloads another user's home feed from the first page when a message arrives. It then ends the
 * pull-to-refresh state.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

import otherhead.PullToRefreshLayout;

class RefreshHandler extends Handler {

    final OtherPeopleActivity activity;
    final PullToRefreshLayout layout;

    RefreshHandler(OtherPeopleActivity activity, PullToRefreshLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // The page is reset to 1 before the request, so the refresh always starts from the first
        // page.
        activity.page = 1;
        activity.getOtherHome();
        // refreshFinish runs right after the request call returns, not when its data arrives.
        layout.refreshFinish(0);
    }
}
