/*
 * Forwards ViewPager page events to MainActivity's indicator so it follows swipes, and shows the
 * push button only on pages after the first.
 */
package com.example.wls.demo;

import android.support.v4.view.ViewPager;
import android.view.View;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity owner;

    MainPageChangeListener(MainActivity activity) {
        owner = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        owner.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        owner.indicator.onPageSelected(position);

        // Page 0 hides the button, and any later page shows it.
        if (position>0){
            owner.pushButton.setVisibility(View.VISIBLE);
        } else {
            owner.pushButton.setVisibility(View.GONE);
        }

        // Shared static flag, also set by TabClickListener before it changes the page.
        MainActivity.scrollSource=1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        owner.indicator.onPageScrollStateChanged(state);
    }

}
