package com.example.wls.demo;

import android.view.View;

/**
 * Flips the italic icon between its normal and active images, using isItalic as the on/off
 * flag.
 */
class ItalicToggleListener implements View.OnClickListener {
    ItalicToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isItalic) {
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics_to);
            activity.isItalic = true;
        } else {
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
            activity.isItalic = false;
        }
        // setItalic is called on both branches.
        activity.editor.setItalic();
    }

    final PushArticleActivity activity;
}
