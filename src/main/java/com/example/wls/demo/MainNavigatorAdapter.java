/*
 * Supplies the tab titles and underline indicator for MainActivity's magic indicator, taking tab
 * labels from the activity's categoryNames. Each title view gets a TabClickListener holding its
 * index, which moves the pager to that page. getCount matches MainPagerAdapter's count, so tabs
 * and pages line up one to one.
 */
package com.example.wls.demo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

class MainNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {

    final MainActivity owner;

    MainNavigatorAdapter(MainActivity activity) {
        this.owner = activity;
    }

    @Override
    public int getCount() {
        // A null list shows no tabs.
        return owner.categoryNames == null ? 0 : owner.categoryNames.size();
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // index runs from 0 to getCount() - 1.
        titleView.setText(owner.categoryNames.get(index));

        // Unselected titles are semi-transparent white, and the selected one uses the opaque white
        // resource.
        titleView.setNormalColor(Color.parseColor("#90ffffff"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        titleView.setSelectedColor(android.support.v4.content.ContextCompat.getColor(AppContext.getInstance(), R.color.white));
        titleView.setOnClickListener(new TabClickListener(this, index));

        return titleView;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY uses the fixed 10 dp line width set below instead of the title's width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0));
        linePagerIndicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10.0));
        linePagerIndicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
        // These two interpolators shape how the line's start and end move during a page change.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2f));
        linePagerIndicator.setColors(android.support.v4.content.ContextCompat.getColor(AppContext.getInstance(), R.color.white));

        return linePagerIndicator;
    }
}
