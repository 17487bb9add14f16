/*
 * Keeps the activity passed in and, on each broadcast it receives, hides the soft keyboard of that
 * activity's focused view; the intent is not read.
 */
package myview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Registered by the comment screens for the HOME_DOWN action: hides the soft keyboard of its
 * activity.
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

    /**
     * Action string for registering and sending; onReceive does not check it.
     */
    public static final String HOME_DOWN = "home_down";

    private final Activity activity;

    public HomeKeyEventReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
