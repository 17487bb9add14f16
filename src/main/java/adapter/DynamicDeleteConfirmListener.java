/*
 * Positive-button handler for the dialog from DynamicDeleteClickListener. It writes the clicked
 * row's position into the adapter's deletePosition and then calls requestDelete with the item's
 * type and id, so deletePosition is already set when that call starts.
 */
package adapter;

import android.content.DialogInterface;

class DynamicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DynamicDeleteClickListener clickListener;

    DynamicDeleteConfirmListener(DynamicDeleteClickListener dynamicDeleteClickListener) {
        this.clickListener = dynamicDeleteClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        clickListener.adapter.deletePosition = clickListener.position;
        clickListener.adapter.requestDelete(clickListener.dynamic.getType(), clickListener.dynamic.getId());
    }
}
