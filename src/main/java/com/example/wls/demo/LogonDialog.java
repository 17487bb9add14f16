/*
 * A full-screen login dialog that shows itself as it is built. It checks the phone and password
 * and posts them to the login endpoint. On success it stores the user locally and in UserSession,
 * notifies OnConfirmListener and closes. Every close is sent as a message to DismissHandler.
 * KeyboardLayoutListener and KeyboardHideTouchListener share the keyboard fields below and move
 * the layout when the soft keyboard changes.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bean.UserBean;

import com.lzy.okhttputils.model.HttpParams;

import db.UserHelper;

import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.UserSession;
import util.ApiEndpoints.ApiPath;

public class LogonDialog extends Dialog implements View.OnClickListener, ForgetPasswordDialog.SuccessCallback {

    private static final String LOG_TAG = "print";

    private ImageView rightImage;
    private LinearLayout backLayout;
    private EditText phoneEdit, passwordEdit;
    /**
     * Called on confirm and after a successful login. It must be set with setListener before
     * either happens, or the call throws NullPointerException.
     */
    public OnConfirmListener listener;
    /**
     * Every close goes through this handler. It dismisses the dialog referenced by the dialog
     * field.
     */
    Handler handler = new DismissHandler(this);
    LinearLayout dialogLayout;
    RelativeLayout headLayout;
    /**
     * This must be an Activity: logon casts it for the response callback and uses it to start
     * MyInformationActivity.
     */
    Context context;
    /**
     * Holds this dialog. DismissHandler sets it to null after dismissing, so later close messages
     * do nothing.
     */
    Dialog dialog;
    /**
     * Filled once by KeyboardLayoutListener; 0 means not yet measured.
     */
    int keyboardHeight;
    int statusBarHeight;
    /**
     * Shared by both keyboard listeners so that toggleSoftInput is only used to hide a keyboard
     * that is showing.
     */
    boolean keyboardVisible;

    public LogonDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        // Field initializers such as handler and layoutListener have run by this point.
        // initWindow's show() triggers onCreate, which needs them.
        initWindow();
    }

    public LogonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        dialog = this;
        initWindow();
    }

    protected LogonDialog(Context context,
                          boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        initWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherlogon_layout);
        initViews();
    }

    protected void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.bt_left_back);
        rightImage = (ImageView) findViewById(R.id.bt_right_img);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        rightImage.setImageResource(R.drawable.close_img);
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_vrft_logon).setOnClickListener(this);
        findViewById(R.id.btn_forget_password).setOnClickListener(this);
        findViewById(R.id.btn_logon).setOnClickListener(this);
        headLayout = (RelativeLayout) findViewById(R.id.head_linear);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headLayout.getLayoutParams();
        // Pulls the header up by two thirds of the status bar height. For example, a 60 px bar
        // gives -40.
        layoutParams.topMargin = - AppContext.getStatusBarHeight(context) * 2 / 3;
        dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
        // The listener is added on every layout pass and is not removed, so keyboard changes are
        // tracked while the dialog lives.
        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // statusBarHeight must be set before the keyboard listener runs, because the thresholds
        // there are multiples of it.
        statusBarHeight = AppContext.getStatusBarHeight(context);
        if (!TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
            phoneEdit.setText(UserSession.getInstance().getPhone());
        }
        dialogLayout.setOnTouchListener(new KeyboardHideTouchListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left_back:
                // The back and verification buttons only close the dialog. The right button
                // notifies the listener first and then closes.
                handler.sendMessage(new Message());
                break;
            case R.id.bt_right_to:
                listener.onConfirm();
                handler.sendMessage(new Message());
                break;
            case R.id.btn_vrft_logon:
                handler.sendMessage(new Message());
                break;
            case R.id.btn_forget_password://验证手机
                // The forgot-password dialog opens over this one. onSuccess closes this one
                // later.
                new ForgetPasswordDialog(context,R.style.Dialog_Fullscreen).setListener(this);
                break;
            case R.id.btn_logon://登录
                logon();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for the first empty field, phone before password, and sends nothing until both
     * have text. Emptiness is tested on trimmed text, but the untrimmed values are sent.
     */
    private void logon() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_null),Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                Toast.makeText(AppContext.getInstance(), context.getString(R.string.password_null),Toast.LENGTH_SHORT).show();
            } else {
                HttpParams params = new HttpParams();
                params.put("login_type", "1");
                params.put("mobile", phoneEdit.getText().toString());
                params.put("password", passwordEdit.getText().toString());
                Log.d(LOG_TAG, "logon");
                // The UserBean class makes the callback deliver a UserBean, which onResponse casts
                // back.
                new HttpRequestSender(ApiPath.LOGIN).postParams(params,new ResponseCallback((Activity) context,UserBean.class),false);
            }
        }
    }

    /**
     * Reports a failed login with a toast. On success it saves the user and closes the dialog; the
     * progress dialog comes from ProgressDialogCallback.
     */
    private class ResponseCallback<T> extends ProgressDialogCallback<T> {

        public ResponseCallback(Activity activity, Class<T> clazz) {
            super(activity,clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // getMessage is read after super.onError has run.
            Toast.makeText(AppContext.getInstance(), getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            UserBean userBean= (UserBean) t;
            UserHelper helper = new UserHelper(context);
            // Inserts a user record only when searchUser returns 0 for the typed phone, so a
            // repeat login does not add a second record.
            if (helper.searchUser(phoneEdit.getText().toString()) == 0) {
                helper.intsertUser(userBean.getId(),
                        userBean.getAvatar_url(),
                        userBean.getUsername(),
                        userBean.getDescribe(),
                        userBean.getSex(),
                        userBean.getMobile());
            }
            // The session keeps the typed phone and password and the server's user id.
            // setLoggedIn(true) is what PickImageClickListener and PublishClickListener check.
            UserSession.getInstance().setPhone(phoneEdit.getText().toString());
            UserSession.getInstance().setUserId(userBean.getId());
            UserSession.getInstance().setPassword(passwordEdit.getText().toString());
            UserSession.getInstance().setLoggedIn(true);
            listener.onConfirm();
            // An empty last_login_time is treated as a first login: the profile screen is opened
            // with the server's user fields as extras.
            if (TextUtils.isEmpty(userBean.getLast_login_time())) {
                context.startActivity(new Intent(context, MyInformationActivity.class)
                        .putExtra("head_url", userBean.getAvatar_url()).putExtra("user_name", userBean.getUsername())
                        .putExtra("phone_num", userBean.getMobile()).putExtra("describe", userBean.getDescribe())
                        .putExtra("sex", userBean.getSex()));
            }
            // The close is requested last, after the listener call and any new activity.
            handler.sendMessage(new Message());
        }
    }

    @Override
    public void onSuccess() {
        listener.onConfirm();
        handler.sendMessage(new Message());
    }

    public interface OnConfirmListener{

        void onConfirm();
    }

    private void initWindow() {
        Window window = dialog.getWindow();
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        window.getDecorView().setPadding(0, AppContext.getStatusBarHeight(context), 0, 0);
        window.setWindowAnimations(R.style.mystyleright);
        // Showing the dialog here means every constructor displays it at once, and onCreate runs
        // during construction.
        dialog.show();
    }

    public void setListener(OnConfirmListener onConfirmListener) {
        this.listener = onConfirmListener;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    /**
     * Replaces dialogLayout's layout params with MATCH_PARENT FrameLayout params whose top margin
     * is the given value. A negative value moves the layout up; 0 restores it.
     */
    public void setDialogTopMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, margin, 0, 0);
        dialogLayout.setLayoutParams(layoutParams);
    }
}
