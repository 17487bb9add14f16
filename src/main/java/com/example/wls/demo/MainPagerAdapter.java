/*
 * Fragment pager adapter for MainActivity that serves fragments from the activity's list and sizes
 * itself by categoryNames.
 */
package com.example.wls.demo;

import android.support.v4.app.Fragment;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final MainActivity owner;

    MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        owner = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // fragments must hold at least as many entries as categoryNames, because the page count
        // comes from that list.
        return owner.fragments.get(position);
    }

    @Override
    public int getCount() {
        return owner.categoryNames == null ? 0 : owner.categoryNames.size();
    }
}
