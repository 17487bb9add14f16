/*
 * Applies the chosen font size from the size picker to the app's resources and records the choice
 * and a changed flag in UserSession.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import util.UserSession;

class FontSizeListener implements DialogInterface.OnClickListener {
    FontSizeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the picked item index: 0 to 3 give scales 0.85, 1, 1.15 and 1.3 with labels 小,
        // 中, 大, 超大; any other index keeps the current scale and label.
        if (which == 0) {
            activity.configuration.fontScale = (float) 0.85;
            activity.textSizeText.setText("小");
        } else if (which == 1) {
            activity.configuration.fontScale = (float) 1;
            activity.textSizeText.setText("中");
        } else if (which == 2) {
            activity.configuration.fontScale = (float) 1.15;
            activity.textSizeText.setText("大");
        } else if (which == 3) {
            activity.configuration.fontScale = (float) 1.3;
            activity.textSizeText.setText("超大");
        }

        // scaledDensity follows the new scale, e.g. density 2 with choice 2 gives 1.15 × 2 = 2.3,
        // and then both are applied through the base context's resources.
        activity.displayMetrics.scaledDensity = activity.configuration.fontScale * activity.displayMetrics.density;
        activity.getBaseContext().getResources().updateConfiguration(activity.configuration, activity.displayMetrics);
        // The label text, not the scale, is stored as the font size.
        UserSession.getInstance().setFontSize(activity.textSizeText.getText().toString());
        UserSession.getInstance().setFontChanged(true);
        dialog.dismiss();
    }

    final SettingActivity activity;
}
