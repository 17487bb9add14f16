package com.example.wls.demo;

import android.view.View;

/**
 * Flips the bold icon between its normal and active images, using hasLocation as the on/off flag.
 */
class BoldToggleListener implements View.OnClickListener {
    BoldToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.hasLocation) {
            activity.hasLocation = true;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1_to);
        } else {
            activity.hasLocation = false;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
        }
        // setBold is called on both branches.
        activity.editor.setBold();
    }

    final PushArticleActivity activity;
}
