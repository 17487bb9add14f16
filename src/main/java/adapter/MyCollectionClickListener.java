/*
 * Click handler for a collection row. It keeps the adapter, holder, position and bean captured at
 * bind time. On tap it passes the row view, position and bean to the adapter's itemClickListener.
 */
package adapter;

import android.view.View;

import bean.MyCollectionBean;

class MyCollectionClickListener implements View.OnClickListener{
    final  MyCollectionAdapter adapter;
    final MyCollectionAdapter.MyCollectionViewHolder holder;
    final int position;
    final MyCollectionBean item;
    MyCollectionClickListener(MyCollectionAdapter adapter,MyCollectionAdapter.MyCollectionViewHolder holder,int position,MyCollectionBean bean){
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
