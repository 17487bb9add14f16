/*
 * Dialog button handler that only dismisses the dialog whose button was pressed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class InformationDismissListener implements DialogInterface.OnClickListener {

    final MyInformationActivity owner;

    InformationDismissListener(MyInformationActivity activity){
        owner=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
