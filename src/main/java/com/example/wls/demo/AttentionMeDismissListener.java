/*
 * Dialog button handler for AttentionMeActivity that closes the dialog it was clicked in and does
 * nothing else, whichever button was pressed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */

class AttentionMeDismissListener implements DialogInterface.OnClickListener {

    final AttentionMeActivity host;

    AttentionMeDismissListener(AttentionMeActivity owner) {
        this.host = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
