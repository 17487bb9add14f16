package com.example.wls.demo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Starts third-party OAuth login as soon as the screen opens.
 */
public class LogonResultActivity extends BaseActivity {

    UMShareAPI shareApi;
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
        // Config.dialog is static, so this dialog is shared by every later login screen.
        Config.dialog=dialog;
        // The launching intent must carry a "platform" extra. "QQ" selects QQ, and any other value
        // selects WeChat.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share API so the login flow started in init can report back
        // to authListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
