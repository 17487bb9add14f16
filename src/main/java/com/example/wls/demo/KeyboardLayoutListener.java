package com.example.wls.demo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import util.DensityUtil;

/**
 * Watches each global layout of the login dialog to detect the soft keyboard. When the keyboard
 * appears it slides the dialog up, and when the keyboard goes it puts the dialog back. It shares
 * keyboardVisible with the touch listener that hides the keyboard.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LogonDialog owner;

    KeyboardLayoutListener(LogonDialog context) {
        this.owner = context;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        owner.dialogLayout.getWindowVisibleDisplayFrame(r);

        // heightDiff is the part of the root view not in the visible frame: the status bar plus
        // any keyboard. For example, a root of 1920 px with a visible frame of 1100 px gives 820.
        int heightDiff = owner.dialogLayout.getRootView().getHeight() - (r.bottom - r.top);
        // The keyboard height is recorded only once, while keyboardHeight is still 0, as the
        // difference minus the status bar. In the example above, with a 60 px bar, it is 760.
        if (owner.keyboardHeight == 0 && heightDiff > owner.statusBarHeight) {
            owner.keyboardHeight = heightDiff - owner.statusBarHeight;
        }
        if (owner.keyboardVisible) {
            // Three status-bar heights is the threshold that separates keyboard from bars. With a
            // 60 px bar, a difference of 180 or less counts as hidden.
            if (heightDiff <= owner.statusBarHeight * 3) {
                //hide keyboard
                owner.keyboardVisible = false;
                ObjectAnimator heightAnim = ObjectAnimator
                        .ofFloat(owner.dialogLayout,
                                "translationY", 0, 0);
                heightAnim.setDuration(500);
                AccelerateDecelerateInterpolator va = new AccelerateDecelerateInterpolator();
                heightAnim.setInterpolator(va);
                heightAnim.start();
                // Resets the top margin to 0 so the layout returns to its resting position.
                owner.setDialogTopMargin(0);
            }
        } else {
            // The flag only changes when the difference crosses the threshold, so repeated layouts
            // in the same state do nothing.
            if (heightDiff > owner.statusBarHeight * 3) {
                //show keyboard
                owner.keyboardVisible = true;
                ObjectAnimator heightAnim = ObjectAnimator
                        .ofFloat(owner.dialogLayout,
                                "translationY",
                                0, - owner.headLayout.getHeight() * 2 /3
                                        + DensityUtil.dip2px(AppContext.getInstance(), 7));
                AccelerateDecelerateInterpolator va = new AccelerateDecelerateInterpolator();
                heightAnim.setInterpolator(va);
                heightAnim.setDuration(500);
                heightAnim.start();
                // The margin matches the animation's end offset. For example, a 300 px head with
                // 7dp at 21 px gives -200 + 21 = -179.
                owner.setDialogTopMargin(- owner.headLayout.getHeight() * 2 / 3 +
                                DensityUtil.dip2px(AppContext.getInstance(), 7));
            }
        }
    }
}
