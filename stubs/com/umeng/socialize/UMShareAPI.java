// Stands in for the Umeng share SDK's sign-in service (no registry serves the SDK, and no platform
// is reached). Authorisation and platform info answer onComplete on the main looper with the user
// data the platform would give, each key read from the system property "umeng." + key ("" if unset).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener, "openid", "access_token", "expires_in");
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (platform == SHARE_MEDIA.QQ) {
            answer(platform, ACTION_GET_PROFILE, listener, "screen_name", "profile_image_url", "gender", "city", "province");
        } else {
            answer(platform, ACTION_GET_PROFILE, listener, "nickname", "headimgurl", "sex", "city", "province");
        }
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener, String... keys) {
        final Map<String, String> data = new HashMap<>();
        for (String key : keys) {
            data.put(key, System.getProperty("umeng." + key, ""));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
