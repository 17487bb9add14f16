package adapter;

import android.view.View;

import bean.SystemMeBean;

/**
 * Forwards a row click with the row view, position and message captured at bind time.
 */
class SystemClickListener implements View.OnClickListener {

    final SystemMessageAdapter SystemMessageAdapter ;
    final SystemMessageAdapter.SystemHolder holder;
    final int position;
    final SystemMeBean systemMeBean;


    SystemClickListener(SystemMessageAdapter SystemMessageAdapter, SystemMessageAdapter.SystemHolder holder, int position, SystemMeBean systemMeBean) {
        this.SystemMessageAdapter = SystemMessageAdapter;
        this.holder = holder;
        this.position = position;
        this.systemMeBean = systemMeBean;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time. The field name here shadows the class name
        // SystemMessageAdapter.
        SystemMessageAdapter.itemClickListener.onItemClick(holder.itemView, position, systemMeBean);
    }
}
