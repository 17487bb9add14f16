/*
 * Positive-button handler for the dialog from DynamicDeleteDialogListener. It sets the adapter's
 * deletePosition to the bound position first and then calls requestDelete with the item's type and
 * id, in the same order as DynamicDeleteConfirmListener.
 */
package adapter;

import android.content.DialogInterface;

class DynamicDeleteDialogConfirmListener implements DialogInterface.OnClickListener {
    final DynamicDeleteDialogListener dialogListener;

    DynamicDeleteDialogConfirmListener(DynamicDeleteDialogListener dynamicDeleteDialogListener) {
        this.dialogListener = dynamicDeleteDialogListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialogListener.adapter.deletePosition = dialogListener.position;
        dialogListener.adapter.requestDelete(dialogListener.dynamic.getType(), dialogListener.dynamic.getId());
    }
}
