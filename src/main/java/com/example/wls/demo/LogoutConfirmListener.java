/*
 * Confirm button of the logout dialog: it runs the activity's logout, shows a toast, clears the
 * stored user in UserSession, then builds a login dialog that reports back to the activity.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.widget.Toast;

import util.UserSession;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
        Toast.makeText(AppContext.getInstance(), activity.getString(R.string.logout_t), Toast.LENGTH_SHORT).show();
        UserSession.getInstance().clearUser();
        LoginDialog mLoginDialog = new LoginDialog(activity, R.style.mystyle);
        mLoginDialog.setListener(activity);
    }

    final SettingActivity activity;
}
