/*
 * Negative-button handler for the dialog opened by DynamicDeleteDialogListener. It only dismisses
 * the dialog, and the stored dialog listener is never read.
 */
package adapter;

import android.content.DialogInterface;

class DynamicDeleteDialogCancelListener implements DialogInterface.OnClickListener {
    final DynamicDeleteDialogListener dialogListener;

    DynamicDeleteDialogCancelListener(DynamicDeleteDialogListener dynamicDeleteDialogListener) {
        this.dialogListener = dynamicDeleteDialogListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
