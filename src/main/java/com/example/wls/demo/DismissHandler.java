/*
 * Dismisses the owner's dialog on any message. Routing the close through a Handler lets callbacks
 * request it with sendMessage.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

    final LogonDialog owner;

    DismissHandler(LogonDialog context) {
        this.owner = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // The reference is set to null after dismiss, so any later message does nothing.
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
