/*
 * Settings dialog button listener with an empty click method, so pressing the button runs none of
 * its own code.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class NoOpSettingDialogListener implements DialogInterface.OnClickListener {
    NoOpSettingDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

    final SettingActivity activity;
}
