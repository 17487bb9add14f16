/*
 * Handler that leaves the welcome screen: what 1000 opens MainActivity and what 1001 opens
 * GuideActivity. Any other code triggers no navigation.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RedirectHandler extends Handler {
    RedirectHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 1000:
                intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                activity.startActivity(intent);
                // finish() after startActivity removes the welcome screen, so pressing back on the
                // new screen does not return to it.
                activity.finish();
                break;
            case 1001:
                intent = new Intent();
                intent.setClass(activity, GuideActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
        super.handleMessage(msg);
    }

    final WelcomeActivity activity;
}
