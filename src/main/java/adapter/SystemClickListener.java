/*
 * Reports a click on a system message row to SystemMessageAdapter's itemClickListener, passing the
 * row's itemView, the position and the SystemMeBean captured when the row was bound.
 */
package adapter;

import android.view.View;

import bean.SystemMeBean;

class SystemClickListener implements View.OnClickListener {

    final SystemMessageAdapter adapter;
    final SystemMessageAdapter.SystemHolder holder;
    final int position;
    final SystemMeBean systemMeBean;


    SystemClickListener(SystemMessageAdapter adapter, SystemMessageAdapter.SystemHolder holder, int position, SystemMeBean systemMeBean) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.systemMeBean = systemMeBean;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time.
        adapter.itemClickListener.onItemClick(holder.itemView, position, systemMeBean);
    }
}
