/*
 * Forwards a click on a class row's add button to the owning ClassListAdapter's onAddListener,
 * passing the row position captured when the row was bound.
 */
package adapter;

import android.view.View;

class AddClickListener implements View.OnClickListener{

    final ClassListAdapter classListAdapter;
    final int position;

    AddClickListener(ClassListAdapter classListAdapter, int position) {
        this.classListAdapter = classListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        classListAdapter.onAddListener.onAdd(position);

    }
}
