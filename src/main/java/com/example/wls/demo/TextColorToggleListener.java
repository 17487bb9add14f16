package com.example.wls.demo;

import android.graphics.Color;
import android.view.View;

/**
 * Text colour toggle with isUploading as its flag.
 */
class TextColorToggleListener implements View.OnClickListener {
    TextColorToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isUploading) {
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1_to);
            activity.isUploading = true;
        } else {
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
            activity.isUploading = false;
        }
        // The flag is flipped before this line, so active gives red and inactive gives black.
        activity.editor.setTextColor(activity.isUploading ? Color.RED : Color.BLACK);
    }

    final PushArticleActivity activity;
}
