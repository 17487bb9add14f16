package com.example.wls.demo;

import android.content.Intent;
import android.view.View;

/**
 * Closing the guide records that it was shown and opens the home screen.
 */
class GuideCloseListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideCloseListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.markGuideShown();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
