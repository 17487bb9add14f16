/*
 * Click handler for a whole fan row; on tap it reports its captured position to the adapter
 * listener's onFansItemClick.
 */
package adapter;

import android.view.View;

class FansItemClickListener2 implements View.OnClickListener{
    final FansAdapter2 adapter;
    final int position;

    FansItemClickListener2(FansAdapter2 adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onFansItemClick(position);
    }
}
