package com.example.wls.demo;

import android.view.View;

/**
 * Flips the italic icon between its normal and active images, using hasKeyboard as the on/off
 * flag.
 */
class ItalicToggleListener implements View.OnClickListener {
    ItalicToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.hasKeyboard) {
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics_to);
            activity.hasKeyboard = true;
        } else {
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
            activity.hasKeyboard = false;
        }
        // setItalic is called on both branches.
        activity.editor.setItalic();
    }

    final PushArticleActivity activity;
}
