/*
 * Clears formatting in the editor and then brings each toolbar flag and its icon back to the off
 * state. For every flag still set, it sends a matching editor call, so the editor and toolbar end
 * up in step.
 */
package com.example.wls.demo;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

class ResetFormatClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    ResetFormatClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // removeFormat runs first. The calls after it only repair toolbar state that was still
        // marked on.
        activity.editor.removeFormat();
        if (activity.isBold) {
            activity.isBold = false;
            activity.findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
            // setBold, setItalic, setUnderline and setStrikeThrough toggle, so each is sent only
            // when its flag was on.
            activity.editor.setBold();
        }
        if (activity.isItalic) {
            activity.isItalic = false;
            activity.findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
            activity.editor.setItalic();
        }
        if (activity.isUnderline) {
            activity.isUnderline = false;
            activity.findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian);
            activity.editor.setUnderline();
        }
        if (activity.isTextColored) {
            activity.isTextColored = false;
            activity.findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
            // Colors are set to explicit values rather than toggled: black for the text and the
            // white resource color for the background.
            activity.editor.setTextColor(Color.BLACK);
        }
        if (activity.isBackgroundColored) {
            activity.isBackgroundColored = false;
            activity.findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing);
            activity.editor.setTextBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));
        }
        // Only the first heading flag found in this order is reset, by sending its own level again.
        if (activity.isHeading3) {
            activity.isHeading3 = false;
            activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
            activity.editor.setHeading(4);
        } else if (activity.isHeading2) {
            activity.isHeading2 = false;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
            activity.editor.setHeading(3);
        } else if (activity.isHeading1) {
            activity.isHeading1 = false;
            activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
            activity.editor.setHeading(2);
        } else if (activity.isHeading4) {
            activity.isHeading4 = false;
            activity.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
            activity.editor.setHeading(5);
        }
        if (activity.isStrikethrough) {
            activity.isStrikethrough = false;
            activity.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
            activity.editor.setStrikeThrough();
        }
    }
}
