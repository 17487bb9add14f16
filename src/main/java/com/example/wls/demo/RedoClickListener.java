/*
 * Tells the editor to redo the last undone change when its view is tapped.
 */
package com.example.wls.demo;

import android.view.View;

class RedoClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    RedoClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editor.redo();
    }
}
