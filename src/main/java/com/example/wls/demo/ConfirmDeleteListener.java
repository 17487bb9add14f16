/*
 * Positive button of the picture delete dialog: it removes the picture at the position captured
 * when the dialog was built, then refreshes the grid.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.util.Log;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    ConfirmDeleteListener(PictureItemClickListener pictureItemClickListener, int position) {
        this.outer = pictureItemClickListener;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        // pictures and selectedFiles are trimmed at the same index, so both must hold matching
        // entries in the same order for the removal to stay in step.
        outer.activity.pictures.remove(position);
        outer.activity.selectedFiles.remove(position);
        outer.activity.pictureAdapter.notifyDataSetChanged();
        Log.e("imgUrlList", "" + outer.activity.selectedFiles.size());
        dialog.dismiss();
    }

    final PictureItemClickListener outer;
    final int position;
}
