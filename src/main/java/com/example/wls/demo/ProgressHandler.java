/*
 * Handler that, on any message, builds a progress dialog with a spinner, no title and no cancel on
 * outside touch, shows a compressing-images message, stores it in progressDialog and shows it.
 */
package com.example.wls.demo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

class ProgressHandler extends Handler {
    ProgressHandler(PushPicturesActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message creates a new dialog and replaces the stored one, so progressDialog refers
        // only to the newest.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setMessage("图片正在压缩...");
        activity.progressDialog.show();
    }

    final PushPicturesActivity activity;
}
