/*
 * Receives the third-party profile for LogonResultActivity and copies name, avatar, gender and
 * city onto the activity, using keys that differ by platform. It then calls owner.login(). On
 * error or cancel it shows a short toast and finishes the activity.
 */
package com.example.wls.demo;

import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import util.ToastUtil;

class UserInfoAuthListener implements UMAuthListener{

    final LogonResultActivity owner;

    UserInfoAuthListener(LogonResultActivity activity){
        this.owner=activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Shows the whole profile map as a toast.
        ToastUtil.show(AppContext.getInstance(), data.toString());
        if (platform.equals(SHARE_MEDIA.QQ)) {
            owner.userName = data.get("screen_name");
            owner.avatarUrl = data.get("profile_image_url");
            // Gender arrives as text here: "男" maps to "1" and any other value to "0".
            if(data.get("gender").equals("男")){
                owner.gender="1";
            }else{
                owner.gender="0";
            }
            //处理用户所在城市，如北京市，只需去掉市字
            if (TextUtils.isEmpty(data.get("city"))) {
                // When city is empty the province is used instead. replace removes every "市" in
                // the name, not only a trailing one.
                owner.city = data.get("province");
                if (owner.city.contains("市")) {
                    owner.city = owner.city.replace("市", "");
                }
            } else {
                owner.city = data.get("city");
                if (owner.city.contains("市")) {
                    owner.city = owner.city.replace("市", "");
                }
            }
        } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            owner.userName = data.get("nickname");
            owner.avatarUrl = data.get("headimgurl");
            // This platform's "sex" value is stored as received, with no mapping.
            owner.gender = data.get("sex");
            if (TextUtils.isEmpty(data.get("city"))) {
                owner.city = data.get("province");
                if (owner.city.contains("市")) {
                    owner.city = owner.city.replace("市", "");
                }
            } else {
                owner.city = data.get("city");
                if (owner.city.contains("市")) {
                    owner.city = owner.city.replace("市", "");
                }
            }
        }
        // Runs for every platform, including ones whose fields were not set above.
        owner.login();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastUtil.show(AppContext.getInstance(), "失败");
        owner.finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtil.show(AppContext.getInstance(), "取消");
        owner.finish();
    }
}
