package fragment;

import android.view.View;

/**
 * The edit button turns the delete badges of the channel grid on and off.
 */
class EditClickListener implements View.OnClickListener {

    final CaegoryFragment categoryFragment;
    private boolean editMode;

    EditClickListener(CaegoryFragment fragment) {
        this.categoryFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        editMode = !editMode;
        categoryFragment.categoryAdapter.setEditMode(editMode);
    }
}
