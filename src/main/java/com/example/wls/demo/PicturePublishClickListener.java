/*
 * Publish button of the picture post screen: it hides the keyboard, checks the title, images and
 * location, then uploads or asks the user to log in.
 */
package com.example.wls.demo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import util.UserSession;

class PicturePublishClickListener implements View.OnClickListener {
    PicturePublishClickListener(PushPicturesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The layout listener sets keyboardShown while the keyboard is up, so toggling here hides
        // it.
        if (activity.keyboardShown) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The checks run in order and the first failure shows its toast and stops: empty trimmed
        // title, no compressed files yet, then empty trimmed location text.
        if (TextUtils.isEmpty(activity.titleEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.title_null), Toast.LENGTH_SHORT).show();
        } else if (activity.selectedFiles.size() <= 0) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.upload_ing), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.locationText.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), activity.getString(R.string.choose_class), Toast.LENGTH_SHORT).show();
        } else {
            // Once every field is present, a logged-in user starts the upload through uploadNext.
            // Otherwise a full-screen login dialog is built with the activity as its listener.
            if (UserSession.getInstance().isLoggedIn()) {
                activity.uploadNext();
            } else {
                LoginDialog loginDialog = new LoginDialog(activity, R.style.Dialog_Fullscreen);
                loginDialog.setListener(activity);
            }
        }
    }

    final PushPicturesActivity activity;
}
