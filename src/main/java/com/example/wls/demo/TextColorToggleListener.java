/*
 * Toggles red text in the article editor: each tap flips the flag and its icon, then sets the
 * editor's text colour to match.
 */
package com.example.wls.demo;

import android.graphics.Color;
import android.view.View;

/**
 * Text colour toggle with isTextColored as its flag.
 */
class TextColorToggleListener implements View.OnClickListener {
    TextColorToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isTextColored) {
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1_to);
            activity.isTextColored = true;
        } else {
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
            activity.isTextColored = false;
        }
        // Turning the toggle off sets black rather than a previous colour, so the text becomes
        // black whatever colour it had before.
        activity.editor.setTextColor(activity.isTextColored ? Color.RED : Color.BLACK);
    }

    final PushArticleActivity activity;
}
