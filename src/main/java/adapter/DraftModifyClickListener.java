/*
 * Click handler for a draft's modify button. On tap it forwards the captured position to onModify,
 * and does nothing while no listener is set.
 */
package adapter;

import android.view.View;

class DraftModifyClickListener implements View.OnClickListener{
    final DraftBoxAdapter adapter;
    final int position;

    DraftModifyClickListener(DraftBoxAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onModify(position);
        }
    }
}
