/*
 * Touch handler on the LoginDialog form that hides the soft keyboard while the dialog's keyboard
 * flag is set.
 */
package com.example.wls.demo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputTouchListener implements View.OnTouchListener {

    final LoginDialog owner;

    SoftInputTouchListener(LoginDialog dialog) {
        owner = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.keyboardVisible) {
            InputMethodManager inputMethodManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it is called only when the flag says
            // the keyboard is open.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}
