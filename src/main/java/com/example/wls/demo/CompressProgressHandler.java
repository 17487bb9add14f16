/*
 * Opens a spinner progress dialog with no title and stores it in the activity's progressDialog
 * field, so the activity can dismiss it later. Touching outside the dialog does not close it.
 */
package com.example.wls.demo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

class CompressProgressHandler extends Handler {

    final ADSettingActivity activity;

    CompressProgressHandler(ADSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored, so every message shows a dialog. Each message builds a
        // new dialog and replaces the reference held by the activity.
        super.handleMessage(msg);
        activity.progressDialog = new ProgressDialog(activity);// 进度条对话框
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setMessage("图片正在压缩...");
        activity.progressDialog.show();
    }
}
