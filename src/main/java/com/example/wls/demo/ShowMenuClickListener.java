/*
 * Opens a bottom menu dialog with the activity as its listener. A new dialog is created for each
 * tap.
 */
package com.example.wls.demo;

import android.view.View;

import dialog.BottomMenuDialog;

class ShowMenuClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    ShowMenuClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new BottomMenuDialog(activity, R.style.no_frame_dialog).setListener(activity);
    }
}
