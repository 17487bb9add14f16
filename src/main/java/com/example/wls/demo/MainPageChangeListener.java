package com.example.wls.demo;

import android.support.v4.view.ViewPager;
import android.view.View;

class MainPageChangeListener implements ViewPager.e {

    final MainActivity owner;

    MainPageChangeListener(MainActivity activity) {
        owner = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        owner.pageHelper.a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void b(int position) {
        owner.pageHelper.a(position);

        if (position>0){
            owner.topButton.setVisibility(View.VISIBLE);
        } else {
            owner.topButton.setVisibility(View.GONE);
        }

        MainActivity.scrollSource=1;
    }

    @Override
    public void a(int state) {
        owner.pageHelper.b(state);
    }

}
