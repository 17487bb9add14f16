/*
 * Dialog button handler for MainActivity that only dismisses the dialog whose button was pressed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

    final MainActivity owner;

    MainDismissListener(MainActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
