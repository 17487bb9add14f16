/*
 * Dialog handler that deletes the draft at the captured list position. It removes the draft from
 * the push cache, the in-memory drafts list and the adapter, and shows the empty layout once none
 * remain.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.view.View;

class DraftBoxDeleteListener implements DialogInterface.OnClickListener
{
    final int position;
    final DraftBoxActivity draftBoxActivity;

    DraftBoxDeleteListener(DraftBoxActivity activity, int clickPosition)
    {
        draftBoxActivity = activity;
        position = clickPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The cache entry is keyed by the draft's current_time, so that value is read before
        // remove(position) drops the item.
        draftBoxActivity.pushCacheHelper.deletePush(draftBoxActivity.drafts.get(position).getCurrent_time());
        draftBoxActivity.drafts.remove(position);
        draftBoxActivity.adapter.updateDrafts(draftBoxActivity.drafts);
        if (draftBoxActivity.drafts.size() == 0) {
            draftBoxActivity.listView.setVisibility(View.GONE);
            draftBoxActivity.emptyLayout.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }

}
