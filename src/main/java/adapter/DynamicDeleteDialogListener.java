/*
 * Click handler that asks for confirmation before a delete. It builds an AlertDialog whose buttons
 * are DynamicDeleteDialogConfirmListener and DynamicDeleteDialogCancelListener, each given this
 * listener so they can read the adapter, position and item.
 */
package adapter;

import android.app.AlertDialog;
import android.view.View;

import bean.DynamicBean;

class DynamicDeleteDialogListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final int position;
    final DynamicBean dynamic;

    DynamicDeleteDialogListener(final DynamicAdapter adapter, final int position, final DynamicBean dynamic) {
        this.adapter = adapter;
        this.position = position;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(final View v) {
        // Passes the adapter's context to the builder without a cast, unlike
        // DynamicDeleteClickListener.
        new AlertDialog.Builder(adapter.context).setMessage("\u662f\u5426\u5220\u9664\u8be5\u5185\u5bb9\uff1f").setPositiveButton("\u786e\u5b9a", new DynamicDeleteDialogConfirmListener(this)).setNegativeButton("\u53d6\u6d88", new DynamicDeleteDialogCancelListener(this)).show();
    }
}
