/*
 * Settings screen showing the current cache size and font size, a push-notification switch, and
 * buttons routed through btnClick. The font-size, clear-cache and logout dialogs hand their
 * choices to listener classes constructed with this activity. The back button closes the screen;
 * logout is a GET request whose reply goes to LogoutCallback.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import com.lzy.okhttputils.model.HttpParams;

import custem.CacheUtils;

import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import myview.SwitchButton;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.UserSession;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        LoginDialog.LoginSuccessListener {

    private static final String PRINT_KEY = "print";
    TextView textSizeText;
    TextView cacheSizeText;

    /**
     * Order matters: showTextSizeDialog uses index 0..3 in this array as the preselected choice.
     */
    private String[] fontSizeOptions = {"小字体", "中字体", "大字体", "超大字体"};

    private String cacheSize;

    private SwitchButton defaultSwitch;

    /**
     * Filled in init from the current resources and the default display's metrics.
     */
    Configuration configuration;
    DisplayMetrics displayMetrics;

    Handler handler = new Handler();

    @Override
    protected int getViewResid() {
        return R.layout.setting_layout;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);

        textSizeText = (TextView) findViewById(R.id.setting_text_size);
        cacheSizeText = (TextView) findViewById(R.id.setting_text_most);

        findViewById(R.id.bt_left_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_view)).setText(getString(R.string.setting));

        // A failure to read the cache size is only printed, and the text keeps its layout value.
        try {
            cacheSize = CacheUtils.getCacheSize(this);
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

//获得当前的资源对象
        configuration = getResources().getConfiguration();//获得手机的配置
        displayMetrics = new DisplayMetrics();//获得窗口大小、分辨率
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // An empty stored size shows "中"; any other stored value is shown as-is.
        if (UserSession.getInstance().getFontSize().equals("")) {
            textSizeText.setText("中");
        } else {
            textSizeText.setText(UserSession.getInstance().getFontSize());
        }

        defaultSwitch = (SwitchButton) findViewById(R.id.sb_default);
        // The switch is checked exactly when push is not closed in the session.
        if (UserSession.getInstance().isPushClosed()) {
            defaultSwitch.setChecked(false);
        } else {
            defaultSwitch.setChecked(true);
        }
        defaultSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
    }

    public void btnClick(View view) {
        switch (view.getId()) {

            case R.id.setting_btn_text_size:
                showTextSizeDialog();
                break;

            case R.id.setting_btn_clear:
                showClearCacheDialog();
                break;

            case R.id.setting_btn_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.text_backlogon:
                // Logging out needs confirmation; the positive listener receives this activity.
                new AlertDialog.Builder(this).setTitle("确定退出当前用户?")
                        .setPositiveButton("是", new LogoutConfirmListener(this))
                        .setNegativeButton("否", new DismissSettingDialogListener(this))
                        .show();
                break;
        }
    }

    /**
     * 弹出修改字号的对话框
     */
    public void showTextSizeDialog() {
        // Maps the displayed size to an option index: "小" 0, "中" 1, "大" 2, "超大" 3; any other text
        // keeps 0. E.g. "大" preselects "大字体".
        int checkedItem = 0;
        if (!textSizeText.getText().toString().equals("小")) {
            if (textSizeText.getText().toString().equals("中")) {
                checkedItem = 1;
            } else if (textSizeText.getText().toString().equals("大")) {
                checkedItem = 2;
            } else if (textSizeText.getText().toString().equals("超大")) {
                checkedItem = 3;
            }
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(fontSizeOptions, checkedItem, new FontSizeListener(this))
                .setNegativeButton("取消", new NoOpSettingDialogListener(this)).show();
    }

    /**
     * 弹出清空缓存的对话框
     */
    public void showClearCacheDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除所有缓存吗？问答草稿、离线内容及图片均会被清除。")
                .setPositiveButton("确定", new ClearCacheListener(this))
                .setNegativeButton("取消", new DismissClearCacheDialogListener(this)).show();
    }

    /**
     * 点击返回关闭页面
     */
    @Override
    public void onClick(View v) {
        // Only bt_left_back registers this listener in init, so every call here closes the screen.
        finish();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Sends no parameters; the reply reaches LogoutCallback.
        HttpRequestSender httpRequestSender = new HttpRequestSender(ApiEndpoints.ApiPath.LOGOUT);
        HttpParams params = new HttpParams();
        LogoutCallback logoutCallback = new LogoutCallback<>(this, String.class);
        httpRequestSender.getParams(params, logoutCallback, false);
    }

    /**
     * 登录回调成功后关闭页面
     */
    @Override
    public void onSuccess() {
        // A login success callback simply closes the settings screen.
        finish();
    }

    /**
     * 退出登录回调
     */
    private class LogoutCallback<T> extends ProgressDialogCallback<T> {

        public LogoutCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // Failure handling is left entirely to ProgressDialogCallback.
            super.onError(isFromCache, call, response, e);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {

        }
    }
}
