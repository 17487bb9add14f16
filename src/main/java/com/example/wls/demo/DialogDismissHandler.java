/*
 * Dismisses the owner's dialog when any message reaches this handler, whatever its contents.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler {

    final ChangePasswordDialog owner;

    DialogDismissHandler(ChangePasswordDialog owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            // Clearing the field makes later messages do nothing until the owner sets a new
            // dialog.
            owner.dialog = null;
        }
    }
}
