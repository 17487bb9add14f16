/*
 * Toggles a text background highlight in the article editor: each tap flips the flag and its icon,
 * then sets the editor's text background colour to match.
 */
package com.example.wls.demo;

import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Text background toggle with isBackgroundColored as its flag.
 */
class TextBackgroundToggleListener implements View.OnClickListener {
    TextBackgroundToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isBackgroundColored) {
            activity.findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing_to);
            activity.isBackgroundColored = true;
        } else {
            activity.findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing);
            activity.isBackgroundColored = false;
        }
        // The editor always receives a colour: push_bg when the flag is on and white when it is
        // off, so turning the highlight off paints the text background white.
        activity.editor.setTextBackgroundColor(activity.isBackgroundColored ? ContextCompat.getColor(AppContext.getInstance(), R.color.push_bg) : ContextCompat.getColor(AppContext.getInstance(), R.color.white));
    }

    final PushArticleActivity activity;
}
