/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button index
 * is passed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class ADSettingDismissListener implements DialogInterface.OnClickListener
{
    final ADSettingActivity settingActivity;

    ADSettingDismissListener(ADSettingActivity activity)
    {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
