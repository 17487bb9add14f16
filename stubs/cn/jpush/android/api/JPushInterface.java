// Stands in for the JPush SDK (no registry serves it, and no push server is reached). It keeps the
// registration id, from the system property jpush.registration.id or else the device's ANDROID_ID,
// the stopped state and the notification builders.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static String registrationId = "";
    private static boolean stopped;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void init(Context context) {
        registrationId = System.getProperty("jpush.registration.id",
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
