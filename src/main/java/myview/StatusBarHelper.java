/*
 * Two static window helpers for an activity: one colours the status bar, the other sets or clears
 * the translucent-status flag.
 */
package myview;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * colorRes is a colour resource id, resolved through ContextCompat.getColor.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Below API 21 nothing happens; the flag lets the window draw the bar background so the
        // colour shows.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
