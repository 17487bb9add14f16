/*
 * Moves one category entry to the top of the selected list on the UI thread. It copies the name
 * and id into a new ChannelBean and prepends it to responseList and selectedChannels. It then
 * deletes the stored class by name, removes the entry and rebinds the grid in edit mode.
 */
package fragment;

import bean.ChannelBean;

class ChannelAddRunnable implements Runnable {

    final CategoryItemClickListener listener;
    final int position;

    ChannelAddRunnable(CategoryItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        // 构造对应条目的频道信息
        ChannelBean channelBean = new ChannelBean();
        channelBean.setName(listener.categoryFragment.channels.get(position).getName());
        channelBean.setId(listener.categoryFragment.channels.get(position).getId());
        // 添加至已添加频道列表
        listener.categoryFragment.responseList.add(0, channelBean);
        // 更新适配器，展示在最上方
        listener.categoryFragment.selectedChannels.add(0, channelBean);
        listener.categoryFragment.selectedAdapter.notifyDataSetChanged();
        // 从类别列表删除添加的条目
        listener.categoryFragment.classificationHelper.deleteClass(listener.categoryFragment.channels.get(position).getName());
        listener.categoryFragment.channels.remove(position);
        listener.categoryFragment.gridView.setAdapter(listener.categoryFragment.categoryAdapter);
        listener.categoryFragment.categoryAdapter.notifyDataSetChanged();
        listener.categoryFragment.categoryAdapter.setEditMode(true);
    }

}
