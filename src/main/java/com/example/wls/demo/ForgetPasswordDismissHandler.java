/*
 * Handler that closes the owning ForgetPasswordDialog on any message. It then clears the dialog
 * reference, so later messages are ignored.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class ForgetPasswordDismissHandler extends Handler {

    final ForgetPasswordDialog owner;

    ForgetPasswordDismissHandler(ForgetPasswordDialog forgetPasswordDialog) {
        this.owner = forgetPasswordDialog;
    }

    @Override
    public void handleMessage(Message message) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
