package com.example.wls.demo;

import android.support.v4.app.Fragment;

class MainPagerAdapter extends android.support.v4.app.as {

    final MainActivity owner;

    MainPagerAdapter(MainActivity activity, android.support.v4.app.ai fm) {
        super(fm);
        owner = activity;
    }

    @Override
    public Fragment a(int position) {
        return owner.fragments.get(position);
    }

    @Override
    public int b() {
        return owner.titles == null ? 0 : owner.titles.size();
    }
}
