/*
 * Toggles heading 3 in the toolbar. It keeps the activity's heading flags, their icons and the
 * editor in step, so that at most one heading stays marked.
 */
package com.example.wls.demo;

import android.view.View;

class Heading3ToggleListener implements View.OnClickListener {

    final PushArticleActivity activity;

    Heading3ToggleListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isHeading3 tracks the heading 3 icon. Turning it on clears the other heading flags
        // and resends each one's setHeading to switch it off.
        if (!activity.isHeading3) {
            activity.isHeading3 = true;
            activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3_to);
            if (activity.isHeading4) {
                activity.isHeading4 = false;
                activity.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
                // Each flag's setHeading argument is its heading number plus one: h1 uses 2, h2
                // uses 3, h3 uses 4 and h4 uses 5. Repeating a flag's own number switches that
                // heading off.
                activity.editor.setHeading(5);
            }
            if (activity.isHeading2) {
                activity.isHeading2 = false;
                activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
                activity.editor.setHeading(3);
            }
            if (activity.isHeading1) {
                activity.isHeading1 = false;
                activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
                activity.editor.setHeading(2);
            }
        } else {
            activity.isHeading3 = false;
            activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
        }
        // This call runs whether the flag was turned on or off, after any other heading has been
        // cleared. For example, with heading 2 on, a tap sends setHeading(3) and then
        // setHeading(4), which leaves only isHeading3 set.
        activity.editor.setHeading(4);
    }
}
