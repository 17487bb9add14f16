/*
 * Handles a dialog button for a SettingActivity: any click on it just dismisses the dialog and
 * clears nothing.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

/**
 * Only closes the dialog.
 */
class DismissClearCacheDialogListener implements DialogInterface.OnClickListener {
    DismissClearCacheDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final SettingActivity activity;
}
