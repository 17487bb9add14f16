/*
 * Negative button of the picture delete dialog: it only closes the dialog, so the picture and file
 * lists stay unchanged.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    CancelDeleteListener(PictureItemClickListener pictureItemClickListener) {
        this.outer = pictureItemClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final PictureItemClickListener outer;
}
