/*
 * Touch listener on the change-password dialog's content area that hides the soft keyboard when
 * the dialog's keyboardShowing flag is set.
 */
package com.example.wls.demo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示软键盘后点击数据提交区域
 * 键盘隐藏
 */

class DialogTouchKeyboardHider implements View.OnTouchListener {

    final ChangePasswordDialog owner;

    DialogTouchKeyboardHider(ChangePasswordDialog owner) {

        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.keyboardShowing) {
            InputMethodManager manager = (InputMethodManager) owner.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it is called only while keyboardShowing
            // reports the keyboard as visible; otherwise a touch would open it.
            manager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the touched views still receive it.
        return false;
    }
}
