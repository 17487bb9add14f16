/*
 * Makes the editor apply bullets when its view is tapped. It reaches the editor through the
 * activity passed to the constructor.
 */
package com.example.wls.demo;

import android.view.View;

class ArticleBulletClickListener implements View.OnClickListener {

    final PushArticleActivity activity;

    ArticleBulletClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editor.setBullets();
    }
}
