/*
 * Moves a tapped channel from the selected list back to the end of the category list on the UI
 * thread. It copies the id and name, appends the copy, stores it through classificationHelper and
 * rebinds the grid. Then it removes the entry from responseList and selectedChannels, sets
 * refreshPending and calls refreshCategories.
 */
package fragment;

import bean.ChannelBean;

class ChannelRemoveRunnable implements Runnable {

    final ChannelRemoveClickListener listener;
    final int position;

    ChannelRemoveRunnable(ChannelRemoveClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        // 构造对应条目的频道信息
        ChannelBean channelBean = new ChannelBean();
        channelBean.setId(listener.categoryFragment.selectedChannels.get(position).getId());
        channelBean.setName(listener.categoryFragment.selectedChannels.get(position).getName());
        // 添加至类别列表末尾
        listener.categoryFragment.channels.add(listener.categoryFragment.channels.size(), channelBean);
        // 同时更新存入数据库
        listener.categoryFragment.classificationHelper.intsertCalss(listener.categoryFragment.selectedChannels.get(position).getName()
                , listener.categoryFragment.selectedChannels.get(position).getId(), listener.categoryFragment.classificationHelper.queryList().size());
        listener.categoryFragment.gridView.setAdapter(listener.categoryFragment.categoryAdapter);
        listener.categoryFragment.categoryAdapter.notifyDataSetChanged();
        // 从已选频道列表删除添加的条目
        listener.categoryFragment.responseList.remove(position);
        listener.categoryFragment.selectedChannels.remove(position);
        listener.categoryFragment.selectedAdapter.notifyDataSetChanged();
        // 标记刷新已挂起
        listener.categoryFragment.refreshPending = true;
        // 刷新类别视图
        listener.categoryFragment.refreshCategories();
    }

}
