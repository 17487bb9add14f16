/*
 * Callback for the first third-party authorization step in LogonResultActivity. On success it
 * saves the openid and access token on the activity and requests the user's profile through
 * owner.authCallback. On error or cancel it shows a toast and finishes the activity.
 */
package com.example.wls.demo;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyLoginAuthListener implements UMAuthListener{

    final LogonResultActivity owner;

    ThirdPartyLoginAuthListener(LogonResultActivity activity){
        this.owner=activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        Toast.makeText(AppContext.getInstance(), "Authorize succeed", Toast.LENGTH_SHORT).show();
        // Map.get gives null for an absent key, and these values are stored as received.
        owner.userId = data.get("openid");
        owner.accessToken = data.get("access_token");
        owner.shareApi.getPlatformInfo(owner,platform, owner.authCallback);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(AppContext.getInstance(), "Authorize fail", Toast.LENGTH_SHORT).show();
        owner.finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(AppContext.getInstance(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        owner.finish();
    }
}
