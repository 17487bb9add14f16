/*
 * Runnable that shows a short centred toast saying the cache is being deleted; ClearCacheListener
 * runs it on the UI thread.
 */
package com.example.wls.demo;

import android.view.Gravity;
import android.widget.Toast;

class ClearCacheStartToast implements Runnable {
    ClearCacheStartToast(ClearCacheListener clearCacheListener) {
        this.listener = clearCacheListener;
    }

    public void run() {
        Toast toast = Toast.makeText(listener.activity, "正在删除缓存···", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    final ClearCacheListener listener;
}
