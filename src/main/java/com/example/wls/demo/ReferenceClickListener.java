/*
 * Makes the editor format a block quote when its view is tapped.
 */
package com.example.wls.demo;

import android.view.View;

class ReferenceClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    ReferenceClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editor.setBlockquote();
    }
}
