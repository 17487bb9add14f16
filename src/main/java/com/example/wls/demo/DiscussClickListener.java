package com.example.wls.demo;

import android.view.View;

class DiscussClickListener implements View.OnClickListener {
    DiscussClickListener(ArticalDetailActivity articalDetailActivity) {
        this.activity = articalDetailActivity;
    }

    /**
     * The dialog is shown before setActivity and refresh are called.
     */
    public void onClick(View v) {
        activity.discussDialog.show();
        activity.discussDialog.setActivity(activity);
        activity.discussDialog.refresh();
    }

    final ArticalDetailActivity activity;
}
