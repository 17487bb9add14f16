package fragment;

import android.os.Handler;
import android.os.Message;

import bean.ChannelBean;

import java.util.Iterator;

/**
 * The server's channel list has arrived in responseList: the channels that are not tabs yet fill the
 * selected-channel grid.
 */
class CategoryHandler extends Handler {

    final CaegoryFragment categoryFragment;

    CategoryHandler(CaegoryFragment fragment) {
        this.categoryFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        for (Iterator<ChannelBean> it = categoryFragment.responseList.iterator(); it.hasNext(); ) {
            if (categoryFragment.classificationHelper.searchClass(it.next().getName()) > 0) it.remove();
        }
        categoryFragment.selectedChannels.clear();
        categoryFragment.selectedChannels.addAll(categoryFragment.responseList);
        categoryFragment.initChannelGrid();
        categoryFragment.initialized = true;
    }
}
