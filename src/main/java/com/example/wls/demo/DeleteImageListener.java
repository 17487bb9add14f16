/*
 * Dialog button handler that deletes one image entry from ADSettingActivity at a fixed index and
 * then refreshes its adapter.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.util.Log;

class DeleteImageListener implements DialogInterface.OnClickListener{

    final ADSettingActivity activity;
    final int position;

    DeleteImageListener(ADSettingActivity activity,int position){
        this.activity=activity;
        this.position=position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both lists are removed at the same index so each local path stays paired with its URL.
        // The position must be valid for both lists.
        activity.localPaths.remove(position);
        activity.imageUrls.remove(position);
        activity.adapter.notifyDataSetChanged();
        Log.e("imgUrlList",activity.imageUrls.size()+"");
        dialog.dismiss();
    }
}
