/*
 * Handles a dialog button by running a SavePushTask on the activity's UI thread. The task gets
 * this listener and the dialog that was clicked.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class RunOnUiListener implements DialogInterface.OnClickListener {

    final PushArticleActivity activity;

    RunOnUiListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The dialog parameter is final because it is handed on to the task.
        activity.runOnUiThread(new SavePushTask(this, dialog));
    }
}
