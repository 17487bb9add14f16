/*
 * Click handler for a draft's delete button; on tap it passes its captured row position to the
 * adapter listener's onDelete.
 */
package adapter;

import android.view.View;

class DraftDeleteClickListener implements View.OnClickListener  {
    final DraftBoxAdapter adapter;
    final int position;

    DraftDeleteClickListener(DraftBoxAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(position);
    }
}
