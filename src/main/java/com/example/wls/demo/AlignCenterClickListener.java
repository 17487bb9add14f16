/*
 * Sets center alignment in the editor when its view is tapped. It reaches the editor through the
 * activity passed to the constructor.
 */
package com.example.wls.demo;

import android.view.View;

class AlignCenterClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    AlignCenterClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The editor applies the alignment itself, so this listener keeps no state.
        activity.editor.setAlignCenter();
    }

}
