package com.example.wls.demo;

import android.view.View;

/**
 * Heading 2 button, with isUnderline as its flag. The editor level is the button number plus one.
 */
class Heading2ToggleListener implements View.OnClickListener {
    Heading2ToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Turning it on first switches off any other active heading by calling that heading's own
        // level again: 5, 4 or 2.
        if (!activity.isUnderline) {
            activity.isUnderline = true;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2_to);
            if (activity.isBlockquote) {
                activity.isBlockquote = false;
                activity.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
                activity.editor.setHeading(5);
            }
            if (activity.isStrikethrough) {
                activity.isStrikethrough = false;
                activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
                activity.editor.setHeading(4);
            }
            if (activity.isItalic) {
                activity.isItalic = false;
                activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
                activity.editor.setHeading(2);
            }
        } else {
            activity.isUnderline = false;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
        }
        // Runs whether the button was turned on or off.
        activity.editor.setHeading(3);
    }

    final PushArticleActivity activity;
}
