/*
 * Toggles heading level 2 in the article editor and switches off any other active heading button
 * when it turns on.
 */
package com.example.wls.demo;

import android.view.View;

/**
 * Heading 2 button, with isHeading2 as its flag. The editor level is the button number plus one.
 */
class Heading2ToggleListener implements View.OnClickListener {
    Heading2ToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isHeading2) {
            activity.isHeading2 = true;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2_to);
            // Heading 4, heading 3 and heading 1 are checked in that order, and each one switched
            // off gets its own setHeading call. For example, with heading 1 active, a tap calls
            // setHeading(2) and then setHeading(3).
            if (activity.isHeading4) {
                activity.isHeading4 = false;
                activity.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
                activity.editor.setHeading(5);
            }
            if (activity.isHeading3) {
                activity.isHeading3 = false;
                activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
                activity.editor.setHeading(4);
            }
            if (activity.isHeading1) {
                activity.isHeading1 = false;
                activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
                activity.editor.setHeading(2);
            }
        } else {
            activity.isHeading2 = false;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
        }
        // setHeading(3) runs both when the button turns on and when it turns off; the flag and
        // icon record which state it is in.
        activity.editor.setHeading(3);
    }

    final PushArticleActivity activity;
}
