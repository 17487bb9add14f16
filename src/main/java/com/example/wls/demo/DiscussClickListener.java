package com.example.wls.demo;

import android.view.View;

class DiscussClickListener implements View.OnClickListener {
    DiscussClickListener(ArticalDetailActivity articalDetailActivity) {
        this.activity = articalDetailActivity;
    }

    /**
     * The dialog is shown before its listener is set and the keyboard raised.
     */
    public void onClick(View v) {
        activity.discussDialog.show();
        activity.discussDialog.setListener(activity);
        activity.discussDialog.showKeyboard();
    }

    final ArticalDetailActivity activity;
}
