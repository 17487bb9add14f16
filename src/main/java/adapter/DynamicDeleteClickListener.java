/*
 * Click handler for a dynamic item's delete control. It opens a confirmation AlertDialog whose
 * positive button runs DynamicDeleteConfirmListener and whose negative button runs
 * DynamicDeleteCancelListener, and passes itself to both so they can reach the adapter, position
 * and item.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import bean.DynamicBean;

class DynamicDeleteClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final int position;

    final DynamicBean dynamic;

    DynamicDeleteClickListener(final DynamicAdapter adapter, final int position, final DynamicBean dynamic) {
        this.adapter = adapter;
        this.position = position;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(final View v) {
        // Casts the adapter's context to Activity, so the adapter must have been built with an
        // Activity for this to work.
        new AlertDialog.Builder((Activity) adapter.context).setMessage("\u662f\u5426\u5220\u9664\u8be5\u5185\u5bb9\uff1f").setPositiveButton("\u786e\u5b9a", new DynamicDeleteConfirmListener(this)).setNegativeButton("\u53d6\u6d88", new DynamicDeleteCancelListener(this)).show();
    }
}
