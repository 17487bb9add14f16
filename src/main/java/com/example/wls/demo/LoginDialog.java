/*
 * Full-screen login dialog that shows itself as soon as it is constructed and offers three routes:
 * phone number plus SMS captcha, a secondary LogonDialog, or one of two social platforms through
 * LogonResultActivity. Each successful route ends by calling LoginSuccessListener.onSuccess and
 * sending a message to LogonDismissHandler, which dismisses the dialog. LogonLayoutListener and
 * SoftInputTouchListener share the package fields keyboardVisible, keyboardHeight,
 * statusBarHeight, dialogLayout and headLayout, and use them to slide the form up while the soft
 * keyboard is open. setListener should be called right after construction, because several paths
 * call the listener without a null check.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bean.UserBean;

import com.lzy.okhttputils.model.HttpParams;

import custem.CaptchaSender;

import db.UserHelper;

import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.UserSession;

public class LoginDialog extends Dialog implements View.OnClickListener, LogonDialog.OnConfirmListener, com.nineoldandroids.animation.Animator.AnimatorListener, CaptchaSender.OnCaptchaListener {
    private LinearLayout backButton;
    private ImageView rightImage;
    private EditText phoneEdit;
    private Button captchaButton;
    private EditText captchaEdit;
    /**
     * Must be an Activity, because the login request casts it to one.
     */
    Context context;

    LinearLayout dialogLayout;

    RelativeLayout headLayout;

    /**
     * Self reference that LogonDismissHandler clears after dismissing, so a second message does
     * nothing.
     */
    Dialog dialog;

    public LoginSuccessListener listener;

    /**
     * Soft keyboard height in pixels, recorded once by LogonLayoutListener. A value of 0 means it
     * has not been measured yet.
     */
    int keyboardHeight;

    int statusBarHeight;

    /**
     * True while LogonLayoutListener judges the keyboard to be open. SoftInputTouchListener reads
     * it to decide whether to hide the keyboard.
     */
    boolean keyboardVisible;

    Handler handler = new LogonDismissHandler(this);

    private CaptchaTimer captchaTimer;
    /**
     * Last captcha delivered by CaptchaSender. It stays "" until onCaptchaReceived runs, so any
     * non-empty entry fails the match in login before then.
     */
    private String captcha = "";
    private CaptchaSender captchaSender;

    public interface LoginSuccessListener {
        void onSuccess();
    }

    protected LoginDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        showDialog();
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        dialog = this;
        showDialog();
    }

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon_layout);
        initViews();
    }

    protected void initViews() {

        // Keeps the keyboard closed when the dialog opens, so the layout listener starts from the
        // no-keyboard state.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        backButton = (LinearLayout)this.findViewById(R.id.bt_left_back);
        rightImage = (ImageView)this.findViewById(R.id.bt_right_img);
        phoneEdit = (EditText)this.findViewById(R.id.phonenumer);
        captchaEdit = (EditText)this.findViewById(R.id.verification);
        captchaButton = (Button) this.findViewById(R.id.btn_getvrification);
        // A 60 second countdown that ticks once per second and drives the captcha button label.
        captchaTimer = new CaptchaTimer(60 * 1000, 1000);
        // Each click passes the current field text to requestCaptcha, whatever text is given to
        // this constructor.
        captchaSender = new CaptchaSender(phoneEdit.getText().toString().trim(),context);
        captchaSender.setOnCaptchaListener(this);

        backButton.setVisibility(View.GONE);
        rightImage.setImageResource(R.drawable.close_img);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_other_logon).setOnClickListener(this);
        findViewById(R.id.btn_logon_lv).setOnClickListener(this);
        findViewById(R.id.weixin_login).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        captchaButton.setOnClickListener(this);

        headLayout = (RelativeLayout)findViewById(R.id.head_linear);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headLayout.getLayoutParams();
        // Same header offset as the other dialogs: two thirds of the status bar height upward,
        // e.g. a 75 px bar gives -50.
        params.topMargin = -AppContext.getStatusBarHeight(context) * 2 / 3;

        dialogLayout = (LinearLayout)findViewById(R.id.linear_dialog);
        // Field initialisers run before the constructor body calls showDialog, so layoutListener
        // is already set when initViews runs.
        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Cached here for LogonLayoutListener's keyboard thresholds.
        statusBarHeight = AppContext.getStatusBarHeight(context);

        // Prefills the last logged-in phone number when the session has one.
        if(!TextUtils.isEmpty(UserSession.getInstance().getPhone()))
            phoneEdit.setText(UserSession.getInstance().getPhone());

        // Touching the form background hides the keyboard while it is open.
        dialogLayout.setOnTouchListener(new SoftInputTouchListener(this));
    }

    private LogonLayoutListener layoutListener = new LogonLayoutListener(this);

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_right_to:
                // Close button: it reports success and dismisses only when a listener is set;
                // otherwise nothing happens.
                if(listener != null) {
                    listener.onSuccess();
                    handler.sendMessage(new Message());
                }
                break;
            case R.id.btn_other_logon:
                // The secondary login dialog reports back through onConfirm.
                LogonDialog logonDialog = new LogonDialog(context, R.style.Dialog_Fullscreen);
                logonDialog.setListener(this);
                break;
            case R.id.btn_getvrification:
                // CaptchaTimer.onFinish sets this label, so this branch is a re-send and checks
                // only the length, not emptiness.
                if (captchaButton.getText().toString().trim().equals(context.getString(R.string.again_onclik))) {
                    // length() counts every character, so an 11-character entry passes even if it
                    // contains spaces.
                    if (phoneEdit.length() < 11) {
                        Toast.makeText(AppContext.getInstance(), context.getString(R.string.true_phone), Toast.LENGTH_SHORT).show();
                    } else {
                        captchaSender.requestCaptcha(phoneEdit.getText().toString());
                        captchaTimer.start();
                        captchaButton.setEnabled(true);
                    }
                }else {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                        Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_nume), Toast.LENGTH_SHORT).show();
                    } else {
                        if (phoneEdit.length() < 11) {
                            Toast.makeText(AppContext.getInstance(), context.getString(R.string.true_phone), Toast.LENGTH_SHORT).show();
                        } else {
                            captchaSender.requestCaptcha(phoneEdit.getText().toString());
                            captchaTimer.start();
                            // The button stays disabled until CaptchaTimer.onFinish re-enables it.
                            captchaButton.setEnabled(false);
                        }
                    }
                }
                break;
            case R.id.btn_logon_lv:
                login();
                break;
            case R.id.weixin_login:
                // The static field lets LogonResultActivity reach this dialog after third-party
                // login. The extra names the platform.
                LogonResultActivity.loginListener = this;
                intent = new Intent(context, LogonResultActivity.class);
                intent.putExtra("platform", "weixin");
                context.startActivity(intent);
                break;
            case R.id.qq_login:
                LogonResultActivity.loginListener = this;
                intent = new Intent(context, LogonResultActivity.class);
                intent.putExtra("platform", "QQ");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in this order: empty phone, empty captcha, then a match against the captcha from
     * CaptchaSender. Each failure shows its own toast. When all pass, the number and the typed
     * captcha are posted with login_type 4, and the captcha goes in the password field.
     */
    private void login() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.captcha_null), Toast.LENGTH_SHORT).show();
        } else if (!captcha.equals(captchaEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.captcha_error), Toast.LENGTH_SHORT).show();
        } else {
            HttpParams params = new HttpParams();
            params.put("login_type", "4");
            params.put("mobile", phoneEdit.getText().toString());
            params.put("password", captchaEdit.getText().toString());
            HttpRequestSender sender = new HttpRequestSender(ApiEndpoints.ApiPath.LOGIN);
            // The cast requires context to be an Activity, and the response is parsed into
            // UserBean.
            sender.postParams(params, new LoginResponseCallback((Activity) context, UserBean.class), false);
        }
    }

    @Override
    public void onCaptchaReceived(String captcha) {
        this.captcha = captcha;
    }

    /**
     * Generic in form only: it is built with UserBean.class, and onResponse casts the result back
     * to UserBean.
     */
    private class LoginResponseCallback<T>extends ProgressDialogCallback<T> {
        public LoginResponseCallback(Activity context, Class<T> actionBeanClass) {
            super(context, actionBeanClass);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // Shows the callback's message after the base class has handled the error. The dialog
            // stays open so the user can retry.
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T userBean, Request request, @android.support.annotation.Nullable Response response) {
            UserBean mUserBean = (UserBean) userBean;
            UserHelper userHelper = new UserHelper(context);
            // A searchUser result of 0 is treated as no stored row for this number.
            if (userHelper.searchUser(phoneEdit.getText().toString())==0){
                userHelper.intsertUser(mUserBean.getId(), mUserBean.getAvatar_url(), mUserBean.getUsername(), mUserBean.getDescribe(), mUserBean.getSex(), mUserBean.getMobile());
            }
            UserSession.getInstance().setPhone(phoneEdit.getText().toString());
            UserSession.getInstance().setUserId(mUserBean.getId());
            UserSession.getInstance().setLoggedIn(true);
            listener.onSuccess();
            // An empty last login time is treated as a first login, which sends the user to the
            // profile screen with the returned details.
            if(TextUtils.isEmpty(mUserBean.getLast_login_time())) {
                context.startActivity(new Intent(context,MyInformationActivity.class)
                        .putExtra("head_url", mUserBean.getAvatar_url()).putExtra("user_name", mUserBean.getUsername())
                        .putExtra("phone_num", mUserBean.getMobile()).putExtra("describe", mUserBean.getDescribe())
                        .putExtra("sex", mUserBean.getSex()));
            }
            handler.sendMessage(new Message());
        }
    }


    @Override
    public void onConfirm() {
        // Called by LogonDialog. The listener is used here without a null check.
        listener.onSuccess();
        handler.sendMessage(new Message());
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

    private void showDialog() {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, AppContext.getStatusBarHeight(context), 0, 0);
        // 设置窗口动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    public void setListener(LoginSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the form's layout params with match_parent FrameLayout params that carry the given
     * top margin. LogonLayoutListener passes 0 to restore the normal position.
     */
    public void setDialogTopMargin(int topMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, topMargin, 0, 0);
        dialogLayout.setLayoutParams(layoutParams);
    }

    /**
     * Counts down the re-send wait on the captcha button, then relabels and re-enables it.
     */
    public class CaptchaTimer extends CountDownTimer {
        long millisLeft;

        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }



        @Override
        public void onFinish() {
            //倒计时结束后可以重新发送验证码
            captchaButton.setText(context.getString(R.string.again_onclik));
            captchaButton.setClickable(true);
            captchaButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millisLeft = millisUntilFinished;
            // For example, 59000 ms left gives 59 followed by the again_send text. The button is
            // kept disabled on every tick.
            captchaButton.setText(millisLeft / 1000 + context.getString(R.string.again_send));
            captchaButton.setEnabled(false);

        }


    }
}
