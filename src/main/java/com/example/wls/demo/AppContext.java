/*
 * Holds process-wide state that onCreate sets once: the instance returned by getInstance, and the
 * screen width and height in pixels. The application registers itself for activity lifecycle
 * callbacks, so the activities list gains an entry on each creation and loses it on each
 * destruction. The static helpers read the system bar sizes and the navigation-bar flag from the
 * platform's own "android" resources, looked up by name.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: a process-wide Context, the screen size, system bar sizes, and the list of live
 * activities that exit() finishes. The image loader sets itself up on first use (ImageLoaderHelper).
 */
public class AppContext extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, so getInstance returns null before the application is created.
     */
    private static AppContext instance;
    public static int screenWidth;
    public static int screenHeight;
    private final List<Activity> activities = new ArrayList<>();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        registerActivityLifecycleCallbacks(this);
    }

    public void exit() {
        // Iterates a copy so that onActivityDestroyed removing entries cannot change the list
        // while it is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Looks up an internal android dimen by name. A missing resource gives id 0, and then 0 pixels
     * is returned instead of throwing.
     */
    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
