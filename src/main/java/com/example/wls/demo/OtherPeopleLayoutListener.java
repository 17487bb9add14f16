/*
 * Runs once, after the first layout of the other user's page. It then waits for the banner to be
 * measured before turning on scroll tracking.
 */
package com.example.wls.demo;

import android.view.ViewTreeObserver;

class OtherPeopleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OtherPeopleActivity activity;

    OtherPeopleLayoutListener(OtherPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself at once, so this body runs a single time.
        activity.head_linear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.height = activity.ivBanner.getHeight();
        // The activity is registered for scrolling only after height holds the measured banner
        // height.
        activity.scrollView.setScrollViewListener(activity);
    }
}
