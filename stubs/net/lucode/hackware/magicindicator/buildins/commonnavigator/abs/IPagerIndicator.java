// Stands in for MagicIndicator's indicator contract (no registry serves the library): it is given
// the title views and marks the selected one, following the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<View> titles);
}
