/*
 * Click handler for a discussion row. It holds the bean and position captured at bind time. On tap
 * it hands them, with the holder's row view, to the adapter's itemClickListener.
 */
package adapter;

import android.view.View;

import bean.MyDiscussBean;

class MyDiscussClickListener implements View.OnClickListener{
    final  MyDiscussAdapter adapter;
    final MyDiscussAdapter.MyDiscussViewHolder holder;
    final int position;
    final MyDiscussBean item;

    MyDiscussClickListener(MyDiscussAdapter adapter,MyDiscussAdapter.MyDiscussViewHolder holder,int position,MyDiscussBean bean){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = bean;

    }
    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView,position,item);
    }
}
