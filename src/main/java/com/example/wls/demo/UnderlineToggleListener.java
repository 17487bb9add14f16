package com.example.wls.demo;

import android.view.View;

/**
 * Flips the underline icon between its normal and active images, using isUnderline as the on/off
 * flag.
 */
class UnderlineToggleListener implements View.OnClickListener {
    UnderlineToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isUnderline) {
            activity.findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian_to);
            activity.isUnderline = true;
        } else {
            activity.findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian);
            activity.isUnderline = false;
        }
        // setUnderline is called on both branches.
        activity.editor.setUnderline();
    }

    final PushArticleActivity activity;
}
