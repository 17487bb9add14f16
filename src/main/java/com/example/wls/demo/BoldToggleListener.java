package com.example.wls.demo;

import android.view.View;

/**
 * Flips the bold icon between its normal and active images, using isBold as the on/off flag.
 */
class BoldToggleListener implements View.OnClickListener {
    BoldToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isBold) {
            activity.isBold = true;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1_to);
        } else {
            activity.isBold = false;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
        }
        // setBold is called on both branches.
        activity.editor.setBold();
    }

    final PushArticleActivity activity;
}
