package com.example.wls.demo;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Infers the soft keyboard from how much of the root view the visible window frame leaves out.
 */
class PictureKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    PictureKeyboardLayoutListener(PushPicturesActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.pushLayout.getWindowVisibleDisplayFrame(r);      //获取当前页面视图的可见坐标
        int screenHeight = activity.pushLayout.getRootView().getHeight();      //获取屏幕的高度
        int heightDifference = screenHeight - (r.bottom - r.top);        //获取虚拟键盘的高度
        // Recorded once: the first hidden height above the status bar, minus that bar.
        if (activity.keyboardHeight == 0) {
            if (heightDifference > activity.statusBarHeight) {
                activity.keyboardHeight = heightDifference - activity.statusBarHeight;
            }
        }
        // keyboardShown is the state last seen. More than three status-bar heights
        // hidden counts as shown.
        if (activity.keyboardShown) {
            if (heightDifference <= activity.statusBarHeight * 3) {
                activity.keyboardShown = false;
                // The button is shown again 500 ms later, without holding up the UI thread, unless
                // the keyboard is back by then.
                activity.locationButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.keyboardShown) {
                            activity.locationButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }
        } else {
            if (heightDifference > activity.statusBarHeight * 3) {
                activity.keyboardShown = true;
                // The button is hidden 500 ms later, without holding up the UI thread, unless the
                // keyboard has gone again by then.
                activity.locationButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.keyboardShown) {
                            activity.locationButton.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        }
    }

    final PushPicturesActivity activity;
}
