/*
 * Opens the picture picker for one image when the user is logged in and the permission check
 * passes. Otherwise it shows the login dialog.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.view.View;

import imagelib.SelectPictureActivity;

import permission.PermissionChecker;

import util.UserSession;

class PickImageClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    PickImageClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.getInstance().isLoggedIn()) {
            PermissionChecker checker = new PermissionChecker();
            // If checkPermission returns false, nothing more happens in this listener.
            if (checker.checkPermission(activity)) {
                Intent intent = new Intent(activity, SelectPictureActivity.class)
                        .putExtra("intent_max_num", 1);
                // Request code 0 is the code the activity receives in its result callback.
                activity.startActivityForResult(intent, 0);
            }
        } else {
            // The activity is the login listener, so it is notified once login succeeds.
            new LoginDialog(activity,R.style.Dialog_Fullscreen).setListener(activity);
        }
    }
}
