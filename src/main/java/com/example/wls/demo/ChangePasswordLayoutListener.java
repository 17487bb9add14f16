/*
 * Slides the change-password dialog away from the soft keyboard, which it infers on each layout
 * pass. The hidden height is the root view's height minus the visible window frame, and above
 * three status-bar heights the keyboard counts as shown. On each change it animates dialogLayout's
 * translationY over 500 ms and sets the dialog's top margin to the same offset. The owner's
 * keyboardShowing flag carries that state between passes.
 */
package com.example.wls.demo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import util.DensityUtil;

class ChangePasswordLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChangePasswordDialog owner;

    ChangePasswordLayoutListener(ChangePasswordDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        owner.dialogLayout.getWindowVisibleDisplayFrame(rect);
        int screenHeight = owner.dialogLayout.getRootView().getHeight();
        int keypadHeight = screenHeight - (rect.bottom - rect.top);

        // Set once, while keyboardHeightExtra is still 0, to the first hidden height above the
        // status bar minus that bar.
        if (owner.keyboardHeightExtra == 0 && keypadHeight > owner.statusBarHeight) {
            owner.keyboardHeightExtra = keypadHeight - owner.statusBarHeight;
        }

        if (owner.keyboardShowing) {
            if (keypadHeight <= owner.statusBarHeight * 3) {
                owner.keyboardShowing = false;
                // Both ends are 0, so this only puts translationY back at 0.
                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0, 0);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                owner.setDialogTopMargin(0);
            }
        } else {
            if (keypadHeight > owner.statusBarHeight * 3) {
                owner.keyboardShowing = true;
                // Example: a 300-pixel head, with 7 dp taken as 21 pixels, gives -300*2/3+21 =
                // -179, lifting the dialog 179 pixels.
                ObjectAnimator animator = ObjectAnimator.ofFloat(owner.dialogLayout, "translationY", 0, -owner
                        .headLayout.getHeight() * 2 / 3 + DensityUtil.dip2px(AppContext.getInstance(),7f));
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                owner.setDialogTopMargin(-owner.headLayout.getHeight() * 2 / 3 + DensityUtil.dip2px(AppContext
                        .getInstance(),7f));
            }
        }
    }
}
