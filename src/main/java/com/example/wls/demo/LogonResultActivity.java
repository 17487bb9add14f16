/*
 * Runs a third-party OAuth sign-in on QQ or WeChat, chosen by the platform extra, then logs in to
 * the app server with the profile gathered. init starts doOauthVerify with authListener. login
 * posts the openid, token and profile fields to LOGIN. LoginCallback then saves the returned user
 * locally, marks the session logged in, notifies loginListener once and closes the screen.
 * onActivityResult forwards every result to UMShareAPI so the platform's authorization reaches the
 * listeners.
 */
package com.example.wls.demo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.UserBean;

import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import db.UserHelper;

import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.UserSession;

public class LogonResultActivity extends BaseActivity {

    UMShareAPI shareApi;
    /**
     * These fields start empty (platformName starts null). login sends them exactly as they are
     * when it is called, with userId as openid and gender as sex.
     */
    String userId="";
    String accessToken="";
    String expiresIn="";
    String userName="";
    String avatarUrl="";
    String platformName;
    String gender="";
    String city="";
    private SHARE_MEDIA shareMedia;
    private UMAuthListener authListener=new ThirdPartyLoginAuthListener(this);
    /** The login dialog that opened this screen; told when the login succeeds. */
    static LogonDialog.OnConfirmListener loginListener;
    @Override
    protected int getViewResid() {
        return R.layout.activity_logon_result;
    }

    @Override
    protected void init() {
        super.init();
        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText("登录");
        shareApi = UMShareAPI.get(this);
        ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("请稍等...");
        // Config.dialog is a static field of the SDK, so this progress dialog replaces the one for
        // every screen that uses it.
        Config.dialog=dialog;
        // The platform extra must be present, since equals is called on it. Any value other than
        // "QQ" selects WeChat.
        if (getIntent().getStringExtra("platform").equals("QQ")){
            shareMedia = SHARE_MEDIA.QQ;
        }else{
            shareMedia = SHARE_MEDIA.WEIXIN;
        }
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    public void btnClick(View v){
        switch (v.getId()){
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    UMAuthListener authCallback=new UserInfoAuthListener(this);

    /** Logs in with the platform's profile: login_type 2 for WeChat, 3 for QQ. */
    void login() {
        HttpParams params = new HttpParams();
        params.put("login_type", shareMedia == SHARE_MEDIA.QQ ? "3" : "2");
        params.put("openid", userId);
        params.put("access_token", accessToken);
        params.put("username", userName);
        params.put("avatar_url", avatarUrl);
        params.put("sex", gender);
        params.put("city", city);
        new HttpRequestSender(ApiEndpoints.ApiPath.LOGIN).postParams(params, new LoginCallback<>(this, UserBean.class), false);
    }

    private class LoginCallback<T> extends ProgressDialogCallback<T> {
        public LoginCallback(LogonResultActivity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // Any login error shows the server message and closes this screen.
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            UserBean userBean = (UserBean) t;
            new UserHelper(LogonResultActivity.this).intsertUser(userBean.getId(), userBean.getAvatar_url(),
                    userBean.getUsername(), userBean.getDescribe(), userBean.getSex(), userBean.getMobile());
            UserSession.getInstance().setUserId(userBean.getId());
            UserSession.getInstance().setLoggedIn(true);
            // The listener is cleared after the call, so each listener that is set is notified at
            // most once.
            if (loginListener != null) {
                loginListener.onConfirm();
                loginListener = null;
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK only receives the authorization result from the platform app through this
        // forwarding call.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
