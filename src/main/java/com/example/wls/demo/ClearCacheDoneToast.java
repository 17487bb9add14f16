/*
 * Runnable posted after the cache is cleared: it shows a centred success toast and resets the
 * settings screen's cache size label to 0B.
 */
package com.example.wls.demo;

import android.view.Gravity;
import android.widget.Toast;

class ClearCacheDoneToast implements Runnable {
    ClearCacheDoneToast(ClearCacheListener clearCacheListener) {
        this.listener = clearCacheListener;
    }

    public void run() {
        Toast toast = Toast.makeText(listener.activity, "清除成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        listener.activity.cacheSizeText.setText("0B");
    }

    final ClearCacheListener listener;
}
