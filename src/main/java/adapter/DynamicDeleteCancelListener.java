/*
 * Negative-button handler for the dialog opened by DynamicDeleteClickListener. It only dismisses
 * the dialog, leaving the adapter and its deletePosition untouched, and never reads the stored
 * click listener.
 */
package adapter;

import android.content.DialogInterface;

class DynamicDeleteCancelListener implements DialogInterface.OnClickListener {
    final DynamicDeleteClickListener clickListener;

    DynamicDeleteCancelListener(DynamicDeleteClickListener dynamicDeleteClickListener) {
        this.clickListener = dynamicDeleteClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
