/*
 * Keeps the push switch, the stored preference and the JPush service in step. Checking the switch
 * records push as open and resumes JPush; unchecking records it as closed and stops JPush, both
 * through the application context.
 */
package com.example.wls.demo;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import util.UserSession;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    PushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            UserSession.getInstance().setPushClosed(false);
            JPushInterface.resumePush(activity.getApplicationContext());
        } else {
            UserSession.getInstance().setPushClosed(true);
            JPushInterface.stopPush(activity.getApplicationContext());
        }
    }

    final SettingActivity activity;
}
