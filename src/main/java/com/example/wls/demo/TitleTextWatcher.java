/*
 * Only afterTextChanged does any work: it writes the title's current character count into the
 * activity's idNumberText.
 */
package com.example.wls.demo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the picture post's title as it is typed.
 */
class TitleTextWatcher implements TextWatcher {

    final PushPicturesActivity activity;

    TitleTextWatcher(PushPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts UTF-16 chars, so an emoji can count as 2, and an empty title shows 0.
        activity.idNumberText.setText(String.valueOf(s.length()));
    }
}
