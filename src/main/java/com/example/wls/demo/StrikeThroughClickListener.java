package com.example.wls.demo;

import android.view.View;

class StrikeThroughClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    StrikeThroughClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isStrikethrough mirrors the strikethrough icon. The editor call toggles, so the flag and the
        // editor must stay in step.
        if (!activity.isStrikethrough) {
            activity.isStrikethrough = true;
            activity.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font_to);
        } else {
            activity.isStrikethrough = false;
            activity.findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
        }
        activity.editor.setStrikeThrough();
    }
}
