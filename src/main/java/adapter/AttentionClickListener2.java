/*
 * Click handler for a fan row's attention button. It keeps the row position and holder, and on tap
 * passes the position and that button to the adapter's OnFansActionListener.
 */
package adapter;

import android.view.View;

class AttentionClickListener2 implements View.OnClickListener{
    final FansAdapter2 adapter;
    final int position;
    final FansAdapter2.FansViewHolder holder;

    AttentionClickListener2(FansAdapter2 adapter,int position,FansAdapter2.FansViewHolder holder){
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAttentionClick(position,holder.attentionButton);
    }
}
