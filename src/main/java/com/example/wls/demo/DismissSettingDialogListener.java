/*
 * Settings-screen dialog button whose click only dismisses the dialog and has no other effect.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class DismissSettingDialogListener implements DialogInterface.OnClickListener {
    DismissSettingDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final SettingActivity activity;
}
