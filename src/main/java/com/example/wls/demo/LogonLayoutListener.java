/*
 * Watches LoginDialog's layout passes to detect the soft keyboard and slide the form up or back.
 * It measures how much of the root view is hidden and flips the dialog's keyboardVisible flag when
 * that height crosses three status bar heights.
 */
package com.example.wls.demo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import util.DensityUtil;

class LogonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginDialog owner;

    LogonLayoutListener(LoginDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect deskRect = new Rect();
        owner.dialogLayout.getWindowVisibleDisplayFrame(deskRect);
        // Hidden height: for example, a 1920 px root with a 1100 px visible frame gives 820.
        int heightDiff = owner.dialogLayout.getRootView().getHeight() - deskRect.height();
        // Keyboard height is stored only once, minus the status bar: 820 - 75 = 745.
        if (owner.keyboardHeight == 0 && heightDiff > owner.statusBarHeight) {
            owner.keyboardHeight = heightDiff - owner.statusBarHeight;
        }
        if (owner.keyboardVisible) {
            // The threshold is three status bar heights, e.g. 225 px for a 75 px bar. It is the
            // same in both branches.
            if (heightDiff > owner.statusBarHeight * 3) {
                return;
            }
            owner.keyboardVisible = false;
            // Animating from 0 to 0 only clears any translation. The margin reset below restores
            // the layout.
            com.nineoldandroids.animation.ObjectAnimator translation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", new float[]{0.0f, 0.0f});
            translation.setDuration(500);
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.start();
            owner.setDialogTopMargin(0);
        } else {
            if (heightDiff > owner.statusBarHeight * 3) {
                owner.keyboardVisible = true;
                // The target is two thirds of the header height upward, less 7 dp. For example, a
                // 150 px header with 7 dp as 21 px gives -79.
                com.nineoldandroids.animation.ObjectAnimator translation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", new float[]{0.0f, - owner.headLayout.getHeight() * 2 / 3 + DensityUtil.dip2px(AppContext.getInstance(),7.0f)});
                translation.setInterpolator(new AccelerateDecelerateInterpolator());
                translation.setDuration(500);
                translation.start();
                owner.setDialogTopMargin( - owner.headLayout.getHeight() * 2 / 3 + DensityUtil.dip2px(AppContext.getInstance(),7.0f));
            }
        }
    }
}
