package com.example.wls.demo;

import android.view.View;
import android.widget.ImageView;

class ScrollToggleListener implements View.OnClickListener {

    final PushArticleActivity activity;
    final ImageView imageView;

    ScrollToggleListener(PushArticleActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // isScrolledRight records whether the toolbar sits at its right end. Each tap scrolls to the
        // other end and swaps the icon.
        if (activity.isScrolledRight) {
            activity.isScrolledRight = false;
            activity.toolbarScroll.fullScroll(View.FOCUS_LEFT);
            imageView.setImageResource(R.drawable.img_cela);
        } else {
            activity.isScrolledRight = true;
            activity.toolbarScroll.fullScroll(View.FOCUS_RIGHT);
            imageView.setImageResource(R.drawable.img_cela2);
        }
    }
}
