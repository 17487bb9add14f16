package com.example.wls.demo;

import android.view.View;

class StrikeThroughClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    StrikeThroughClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isMoved mirrors the strikethrough icon. The editor call toggles, so the flag and the
        // editor must stay in step.
        if (!activity.isMoved) {
            activity.isMoved = true;
            activity.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font_to);
        } else {
            activity.isMoved = false;
            activity.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
        }
        activity.editor.setStrikeThrough();
    }
}
