package com.example.wls.demo;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Infers the soft keyboard from how much of the root view the visible window frame leaves out.
 */
class ArticleKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    ArticleKeyboardLayoutListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.pushLayout.getWindowVisibleDisplayFrame(r);      //获取当前页面视图的可见坐标
        int screenHeight = activity.pushLayout.getRootView().getHeight();      //获取屏幕的高度
        // Example: a 1920 root height with a 1100-tall visible frame gives 820.
        int heightDifference = screenHeight - (r.bottom - r.top);        //获取虚拟键盘的高度
        // Runs only while keyboardHeight is 0, so it records the first hidden height above the status
        // bar, minus that bar.
        if (activity.keyboardHeight == 0 && heightDifference > activity.statusBarHeight) {
            activity.keyboardHeight = heightDifference - activity.statusBarHeight;
        }
        if (activity.keyboardShown) {
            // Three status-bar heights or less counts as keyboard hidden; above that, as shown.
            if (heightDifference <= activity.statusBarHeight * 3) {
                activity.keyboardShown = false;
                RelativeLayout.LayoutParams m = (RelativeLayout.LayoutParams) activity.editor.getLayoutParams();
                m.bottomMargin = activity.locationButton.getHeight();
                activity.locationButton.setVisibility(View.VISIBLE);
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
                            RelativeLayout.LayoutParams m = (RelativeLayout.LayoutParams) activity.editor.getLayoutParams();
                            m.bottomMargin = 100;
                        }
                    }
                }, 500);

            }
        }
    }

    final PushArticleActivity activity;
}
