/*
 * Runnable that saves the article being edited to the local push cache, either updating the
 * existing entry or inserting a new one. It then returns result 12, shows a saved toast, closes
 * the dialog and finishes the activity.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import db.PushCacheHelper;

import util.UserSession;

class SavePushTask implements Runnable {
    SavePushTask(RunOnUiListener runOnUiListener, DialogInterface dialog) {
        this.activity = runOnUiListener;
        this.dialog = dialog;
    }

    public void run() {
        PushCacheHelper push = new PushCacheHelper(activity.activity);
        Intent addIntent = new Intent();
        // In update mode, the result intent carries isUpdate = true and UpdatePush receives the
        // activity's currentTime; a new entry gets System.currentTimeMillis() instead.
        if (activity.activity.isUpdate) {
            addIntent.putExtra("isUpdate", true);
            push.UpdatePush(UserSession.getInstance().getUserId(),
                    activity.activity.titleEdit.getText().toString().trim(),
                    activity.activity.editor.getHtml(), activity.activity.classifyId,
                    activity.activity.classifyName, activity.activity.currentTime
            );
        } else {
            // A blank trimmed title is saved as 无标题; otherwise the trimmed title is stored with
            // the editor's HTML and the chosen class id and name.
            if (TextUtils.isEmpty(activity.activity.titleEdit.getText().toString().trim())) {
                push.intsertPush(UserSession.getInstance().getUserId(), "无标题", activity.activity.editor.getHtml(), activity.activity.classifyId, activity.activity.classifyName, System.currentTimeMillis());
            } else {
                push.intsertPush(UserSession.getInstance().getUserId(), activity.activity.titleEdit.getText().toString().trim(), activity.activity.editor.getHtml(), activity.activity.classifyId, activity.activity.classifyName, System.currentTimeMillis());
            }
        }
        // Result code 12 is set in both modes, so the caller gets the intent with isUpdate only
        // after an update.
        activity.activity.setResult(12, addIntent);
        Toast.makeText(AppContext.getInstance(), activity.activity.getString(R.string.save), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.activity.finish();
    }

    final RunOnUiListener activity;
    final DialogInterface dialog;
}
