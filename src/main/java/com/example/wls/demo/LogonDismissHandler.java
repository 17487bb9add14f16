/*
 * Handler that dismisses the owning LoginDialog once on any message and then clears its dialog
 * field, so repeats do nothing.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class LogonDismissHandler extends Handler {

    final LoginDialog owner;

    LogonDismissHandler(LoginDialog dialog) {
        owner = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
