/*
 * Dialog button handler for AttentionActivity that closes the dialog it was clicked in and does
 * nothing else, whichever button was pressed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */

class AttentionDismissListener implements DialogInterface.OnClickListener {

    final AttentionActivity host;

    AttentionDismissListener(AttentionActivity owner) {
        this.host = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
