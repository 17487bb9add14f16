/*
 * Confirm button of the clear-cache dialog: it announces the start, clears the cache, then
 * schedules the success toast.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import custem.CacheUtils;

class ClearCacheListener implements DialogInterface.OnClickListener {
    ClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.runOnUiThread(new ClearCacheStartToast(this));
        CacheUtils.clearAllCache(activity);
        // The 2500 ms delay starts only after clearAllCache returns, because the clearing runs
        // first on this thread.
        activity.handler.postDelayed(new ClearCacheDoneToast(this), 2500);
        dialog.dismiss();
    }

    final SettingActivity activity;
}
