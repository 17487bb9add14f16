/*
 * Timer task that, on each run, sends a message with what = 1 to countdownHandler, so the tick is
 * handled on that handler's thread.
 */
package com.example.wls.demo;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    CountdownTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.countdownHandler.sendMessage(message);
    }

    final WelcomeActivity activity;
}
