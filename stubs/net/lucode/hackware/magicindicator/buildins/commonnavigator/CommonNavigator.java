// Stands in for MagicIndicator's common navigator (no registry serves the library): a scrolling row
// of the adapter's title views with its indicator laid over them. The selected title is marked and
// scrolled to the pivot (a fraction of the width).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's navigator, which is a FrameLayout holding its own HorizontalScrollView,
 * this stub is itself the scroll view.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout content;
    private final List<View> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        rebuild();
    }

    private void rebuild() {
        content.removeAllViews();
        titles.clear();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            row.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titles.add(title);
        }
        content.addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(getContext());
        content.addView((View) indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The library hands its indicator measured position data, not the title views themselves
        // as here.
        indicator.onPositionDataProvide(titles);
        onPageSelected(Math.min(selected, Math.max(titles.size() - 1, 0)));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                ((IPagerTitleView) titles.get(i)).onSelected(i, titles.size());
            } else {
                ((IPagerTitleView) titles.get(i)).onDeselected(i, titles.size());
            }
        }
        indicator.onPageScrolled(position, 0, 0);
        if (position < titles.size()) {
            View title = titles.get(position);
            smoothScrollTo(title.getLeft() + title.getWidth() / 2 - (int) (getWidth() * scrollPivotX), 0);
        }
    }
}
