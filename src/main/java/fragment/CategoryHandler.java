package fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The server's channel list has arrived in responseList: it fills the selected-channel grid.
 */
class CategoryHandler extends Handler {

    final CaegoryFragment categoryFragment;

    CategoryHandler(CaegoryFragment fragment) {
        this.categoryFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        categoryFragment.selectedChannels.clear();
        categoryFragment.selectedChannels.addAll(categoryFragment.responseList);
        categoryFragment.initChannelGrid();
        categoryFragment.initialized = true;
    }
}
