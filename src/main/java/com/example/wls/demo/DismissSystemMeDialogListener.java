/*
 * Dialog button for the SystemMe screen whose click only dismisses the dialog, with no other
 * effect.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class DismissSystemMeDialogListener implements DialogInterface.OnClickListener {
    DismissSystemMeDialogListener(SystemMeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final SystemMeActivity activity;
}
