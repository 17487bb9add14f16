package com.example.wls.demo;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import imagelib.ImageUtils;

/**
 * Worker thread that compresses each picked path and appends the result to selectedFiles, in pick
 * order.
 */
class ADImageCompressTask implements Runnable {
    ADImageCompressTask(ADSettingActivity adSettingActivity, ArrayList list) {
        this.activity = adSettingActivity;
        this.paths = list;
    }

    public void run() {
        // Gives this thread a looper; loop() at the end runs what the work left in its queue, then
        // returns, so the thread ends.
        Looper.prepare();
        for (int i = 0; i < paths.size(); i++) {
            try {
                if (i == 0) {
                    // Sent once, before the first compression starts.
                    activity.handler.sendMessage(new Message());
                }
                activity.selectedFiles.add(ImageUtils.compressImage((String) paths.get(i), 220));
                // Dismissed after the last image; with a single image, dismissProgress runs a
                // second time after the sleep.
                if (i == paths.size() - 1)
                    activity.dismissProgress();
                Thread.sleep(1000L);
                if (paths.size() == 1)
                    activity.dismissProgress();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    final ADSettingActivity activity;
    final ArrayList paths;
}
