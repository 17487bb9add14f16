/*
 * Handles taps on the category grid. Once the fragment is initialized, a tap at position 4 or
 * above posts a ChannelAddRunnable to the UI thread. Before then, the tap is stored as a pending
 * selection. Every tap sets refreshPending and calls refreshCategories.
 */
package fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 类别点击监听器，用于将点击的频道添加到已选频道列表
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CaegoryFragment categoryFragment;

    CategoryItemClickListener(CaegoryFragment fragment) {
        this.categoryFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 标记刷新已挂起
        categoryFragment.refreshPending = true;
        if (categoryFragment.initialized) {
            // Positions 0 to 3 are never moved to the selected list.
            if (position >= 4) {
                // 列表已初始化，在UI线程中执行添加操作
                categoryFragment.getHostActivity().runOnUiThread(new ChannelAddRunnable(this, position));
            }
        } else {
            // 列表尚未初始化，记录待处理的点击
            categoryFragment.pendingSelection = true;
            // 记录点击位置
            categoryFragment.selectedPosition = position;
        }
        // 刷新类别列表视图
        categoryFragment.refreshCategories();
    }

}
