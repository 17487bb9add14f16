/*
 * Handles taps on the selected-channel list by posting a ChannelRemoveRunnable for the tapped
 * position to the host activity's UI thread.
 */
package fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 已选频道点击监听器，将点击的频道添加到类别列表
 */
class ChannelRemoveClickListener implements AdapterView.OnItemClickListener {

    final CaegoryFragment categoryFragment;

    ChannelRemoveClickListener(CaegoryFragment fragment) {
        this.categoryFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 局部刷新视图，将选中的频道添加至类别列表
        categoryFragment.getHostActivity().runOnUiThread(new ChannelRemoveRunnable(this, position));
    }

}
