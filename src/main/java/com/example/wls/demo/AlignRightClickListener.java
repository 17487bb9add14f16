/*
 * Sets right alignment in the editor when its view is tapped. It reaches the editor through the
 * activity passed to the constructor.
 */
package com.example.wls.demo;

import android.view.View;

class AlignRightClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    AlignRightClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editor.setAlignRight();
    }
}
