/*
 * Handles the welcome screen's countdown ticks: each what = 1 message updates the skip button
 * until the count runs out, then cancels the splash timer.
 */
package com.example.wls.demo;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // A count of 3 shows 3, 2 and 1, and the fourth tick cancels the timer. If skipButton
            // is null, the count is never decremented.
            if (activity.countdown > 0) {
                if (activity.skipButton != null) {
                    activity.skipButton.setText("跳转" + activity.countdown);
                    activity.countdown--;
                }
            } else {
                activity.splashTimer.cancel();
            }
        }
    }

    final WelcomeActivity activity;
}
