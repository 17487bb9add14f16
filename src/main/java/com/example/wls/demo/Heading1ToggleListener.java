/*
 * Toggles heading level 1 in the article editor and switches off any other active heading button
 * when it turns on.
 */
package com.example.wls.demo;

import android.view.View;

/**
 * Heading 1 button, with isHeading1 as its flag. The editor level is the button number plus one.
 */
class Heading1ToggleListener implements View.OnClickListener {
    Heading1ToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.isHeading1) {
            activity.isHeading1 = true;
            activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1_to);
            // Each heading this click switches off gets its own setHeading call first. For
            // example, with heading 3 active, a tap calls setHeading(4) and then setHeading(2).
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
            if (activity.isHeading2) {
                activity.isHeading2 = false;
                activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
                activity.editor.setHeading(3);
            }
        } else {
            activity.isHeading1 = false;
            activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
        }
        // setHeading(2) runs on both paths, so turning the button on and off sends the same call;
        // only the flag and icon tell the two states apart.
        activity.editor.setHeading(2);
    }

    final PushArticleActivity activity;
}
