/*
 * Dialog button handler that opens a ChangePasswordDialog for the activity's phone number when
 * pressed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class EditInfoListener implements DialogInterface.OnClickListener{

    final MyInformationActivity owner;

    EditInfoListener(MyInformationActivity activity){
        owner=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The new dialog is neither stored nor configured here.
        new ChangePasswordDialog(owner, R.style.Dialog_Fullscreen,owner.phoneNum);
    }
}
