/*
 * Hides the soft keyboard when the login dialog's layout is touched, but only while the dialog
 * records the keyboard as visible.
 */
package com.example.wls.demo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final LogonDialog owner;

    KeyboardHideTouchListener(LogonDialog context) {
        this.owner = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // toggleSoftInput flips the keyboard state. Without this check, a touch with the keyboard
        // hidden could open it.
        if (owner.keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the views beneath still receive it.
        return false;
    }
}
