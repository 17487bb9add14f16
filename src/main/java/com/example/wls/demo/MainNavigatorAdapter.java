package com.example.wls.demo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

class MainNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 {

    final MainActivity owner;

    MainNavigatorAdapter(MainActivity activity) {
        this.owner = activity;
    }

    @Override
    public int a() {
        return owner.titles == null ? 0 : owner.titles.size();
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2 a(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(owner.titles.get(index));

        titleView.setNormalColor(Color.parseColor("#90ffffff"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        titleView.setSelectedColor(android.support.v4.content.d_2.c(AppContext.getInstance(), R.color.white));
        titleView.setOnClickListener(new TabClickListener(this, index));

        return titleView;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.b_2.a(context, 4.0));
        linePagerIndicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.b_2.a(context, 10.0));
        linePagerIndicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.b_2.a(context, 3.0));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2f));
        linePagerIndicator.setColors(android.support.v4.content.d_2.c(AppContext.getInstance(), R.color.white));

        return linePagerIndicator;
    }
}
