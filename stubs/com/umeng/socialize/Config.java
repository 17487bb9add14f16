// Stands in for the Umeng share SDK's settings (no registry serves the SDK): the dialog it would show
// while it works.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
