// Stands in for MagicIndicator's ViewPager binding (no registry serves the library): the indicator
// follows the pager's page events.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class SimpleViewPagerDelegate {
    private final MagicIndicator indicator;
    private final ViewPager pager;

    private SimpleViewPagerDelegate(MagicIndicator indicator, ViewPager pager) {
        this.indicator = indicator;
        this.pager = pager;
    }

    public static SimpleViewPagerDelegate with(MagicIndicator indicator, ViewPager pager) {
        return new SimpleViewPagerDelegate(indicator, pager);
    }

    public void delegate() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The stub MagicIndicator does nothing with scroll states, while the library's
                // MagicIndicator passes them on to its navigator.
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
