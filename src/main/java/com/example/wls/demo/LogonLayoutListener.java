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
        int halfVisibleHeight = owner.dialogLayout.getRootView().getHeight() - deskRect.height();
        if (owner.keyboardHeight == 0 && halfVisibleHeight > owner.statusBarHeight) {
            owner.keyboardHeight = halfVisibleHeight - owner.statusBarHeight;
        }
        if (owner.keyboardVisible) {
            if (halfVisibleHeight > owner.statusBarHeight * 3) {
                return;
            }
            owner.keyboardVisible = false;
            com.nineoldandroids.a.m translation = com.nineoldandroids.a.m.a(owner.dialogLayout, "translationY", new float[]{0.0f, 0.0f});
            translation.a_(500);
            translation.a(new AccelerateDecelerateInterpolator());
            translation.a();
            owner.setDialogTopMargin(0);
        } else {
            if (halfVisibleHeight > owner.statusBarHeight * 3) {
                owner.keyboardVisible = true;
                com.nineoldandroids.a.m translation = com.nineoldandroids.a.m.a(owner.dialogLayout, "translationY", new float[]{0.0f, - owner.headLayout.getHeight() * 2 / 3 + DensityUtil.dpToPx(AppContext.getInstance(),7.0f)});
                translation.a(new AccelerateDecelerateInterpolator());
                translation.a_(500);
                translation.a();
                owner.setDialogTopMargin( - owner.headLayout.getHeight() * 2 / 3 + DensityUtil.dpToPx(AppContext.getInstance(),7.0f));
            }
        }
    }
}
