/*
 * Dialog for resetting the password of one phone number. Every constructor shows the dialog at
 * once, and the first show runs onCreate, so the layout is inflated and a captcha is requested for
 * the phone while the constructor is still running. The captcha comes back through
 * onCaptchaReceived and is checked locally against the typed code. Only then are the phone, new
 * password and code posted as one JSON string to the reset endpoint. A success, like the header's
 * right-hand button, calls the next-step listener and then dismisses through a Handler message, so
 * setNextListener must be called right after construction.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.okhttputils.model.HttpParams;

import custem.CaptchaSender;

import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ApiEndpoints;
import util.UserSession;

public class ChangePasswordDialog extends Dialog implements View.OnClickListener, CaptchaSender.OnCaptchaListener {

    private static final String TAG = "print";

    private LinearLayout backLayout;

    private ImageView rightImage;

    private Button sendCodeButton;

    private EditText captchaInput;

    private EditText passwordInput;

    private ResendCodeTimer countDownTimer;

    private String phone;

    private CaptchaSender codeSender;

    /**
     * Last captcha reported by CaptchaSender. It starts empty, and submitPassword rejects an empty
     * input before comparing, so no submission can pass before a code arrives.
     */
    private String expectedCaptcha = "";

    public OnNextStepListener nextListener;

    Context context;

    RelativeLayout headLayout;

    LinearLayout dialogLayout;

    Dialog dialog;

    /**
     * Read by DialogTouchKeyboardHider to decide whether a touch on the content area should hide
     * the soft keyboard.
     */
    boolean keyboardShowing;

    int keyboardHeightExtra;

    int statusBarHeight;

    /**
     * Field initializers run before the constructor body, so both the handler and the layout
     * listener exist when initWindow shows the dialog and initViews uses them.
     */
    Handler dismissHandler = new DialogDismissHandler(this);

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ChangePasswordLayoutListener(this);

    public ChangePasswordDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        initWindow();
    }

    public ChangePasswordDialog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
        // The phone is stored before initWindow because showing the dialog runs initViews, which
        // requests a captcha for this number at once.
        dialog = this;
        initWindow();
    }

    protected ChangePasswordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        initWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeword_layout);
        initViews();
    }

    protected void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.bt_left_back);
        rightImage = (ImageView) findViewById(R.id.bt_right_img);
        sendCodeButton = (Button) findViewById(R.id.btn_forget_password);
        captchaInput = (EditText) findViewById(R.id.edit_getvrft);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        // Sixty-second countdown ticking once a second; its ticks relabel and disable the send
        // button.
        countDownTimer = new ResendCodeTimer(60000, 1000);
        codeSender = new CaptchaSender(phone, context);
        codeSender.setOnCaptchaListener(this);
        // The first captcha goes out as soon as the views exist, before any click.
        sendCaptcha();
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_logon_report).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Pulls the header up by two thirds of the status bar height, which initWindow adds as top
        // padding; for example, 72 px gives -72*2/3 = -48.
        headLayout = (RelativeLayout) findViewById(R.id.head_linear);
        ((LinearLayout.LayoutParams) headLayout.getLayoutParams()).topMargin = -AppContext
                .getStatusBarHeight(context) * 2 / 3;
        dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);

        dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        statusBarHeight = AppContext.getStatusBarHeight(context);
        dialogLayout.setOnTouchListener(new DialogTouchKeyboardHider(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left_back:
                // Dismissal is posted to dismissHandler rather than done directly; the handler
                // also clears dialog, so a second message does nothing.
                dismissHandler.sendMessage(new Message());
                break;
            case R.id.bt_right_to:
                // nextListener must already be set; it is notified before the dialog closes.
                nextListener.onNext();
                dismissHandler.sendMessage(new Message());
                break;
            case R.id.btn_forget_password:
                sendCaptcha();
                break;
            case R.id.btn_logon_report:
                submitPassword();
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendCaptcha() {
        // The button shows again_onclik only after a countdown has finished, so this branch is a
        // resend; it skips the empty check and tests only that the number has at least 11
        // characters.
        if (sendCodeButton.getText().toString().trim().equals(context.getString(R.string.again_onclik))) {
            // A 10-character number fails here and only shows the true_phone toast.
            if (phone.length() >= 11) {
                codeSender.requestCaptcha(phone);
                countDownTimer.start();
                // Left enabled here, but the timer's first tick, delivered right after start,
                // disables it again.
                sendCodeButton.setEnabled(true);
            } else {
                Toast.makeText(AppContext.getInstance(), context.getString(R.string.true_phone),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                if (phone.length() >= 11) {
                    codeSender.requestCaptcha(phone);
                    countDownTimer.start();
                    sendCodeButton.setEnabled(false);
                } else {
                    Toast.makeText(AppContext.getInstance(), context.getString(R.string.true_phone),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_nume),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // The checks run in this order, and each stops at its own toast: empty phone, empty code,
        // wrong code, empty password.
        if (TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.captcha_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the typed code is trimmed; expectedCaptcha is compared exactly as received, so "
        // 1234 " typed matches "1234" reported.
        if (!expectedCaptcha.equals(captchaInput.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.captcha_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The password is not trimmed, so a password of only spaces passes this check and is sent
        // as typed.
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.password_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // The JSON carries the untrimmed captcha text and is sent as a single jsonData form
            // field.
            jsonObject.put("mobile", phone);
            jsonObject.put("password", passwordInput.getText().toString());
            jsonObject.put("captcha", captchaInput.getText().toString());
            HttpParams params = new HttpParams();
            params.put("jsonData", jsonObject.toString());
            Log.d(TAG, "setPawwword");
            // context must be an Activity for the progress-dialog callback; any other Context
            // makes this cast throw.
            new HttpRequestSender(ApiEndpoints.ApiPath.RESET_PASSWORD).postParams(params,
                    new PasswordSubmitCallback<String>((Activity) context, String.class), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCaptchaReceived(String captcha) {
        expectedCaptcha = captcha;
    }

    /**
     * Countdown for the send button; onFinish sets the again_onclik text, which sendCaptcha checks
     * to tell a resend from a first send.
     */
    class ResendCodeTimer extends CountDownTimer {

        long remainingMillis;

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            // Shows whole seconds left: 42300 ms gives 42 followed by the again_send text.
            sendCodeButton.setText(remainingMillis / 1000 + context.getString(R.string.again_send));
            sendCodeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(context.getString(R.string.again_onclik));
            sendCodeButton.setClickable(true);
            sendCodeButton.setEnabled(true);
        }
    }

    /**
     * Callback for the reset request built in submitPassword; the base class handles the progress
     * dialog for the given activity.
     */
    private class PasswordSubmitCallback<T> extends ProgressDialogCallback<T> {

        public PasswordSubmitCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable
                Exception e) {
            super.onError(isFromCache, call, response, e);
            // Shows the message kept by the base callback once super.onError has run.
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), context.getString(R.string.password_ok),
                    Toast.LENGTH_SHORT).show();
            // The stored session password is updated only when the reset phone is the session's
            // phone.
            if (phone.equals(UserSession.getInstance().getPhone())) {
                UserSession.getInstance().setPassword(passwordInput.getText().toString());
            }
            // Same order as the header's right button: notify the next step, then post the
            // dismissal.
            nextListener.onNext();
            dismissHandler.sendMessage(new Message());
        }
    }

    /**
     * Called by every constructor; the show() at the end triggers onCreate and initViews on the
     * first show, so anything the views need must be set before this call.
     */
    private void initWindow() {

        Window dialogWindow = dialog.getWindow();
        //设置顶部状态栏的padding值
        dialogWindow.getDecorView().setPadding(0, AppContext.getStatusBarHeight(context), 0, 0);
        dialogWindow.setWindowAnimations(R.style.mystyleright); // 添加动画
        dialog.show();
    }

    /**
     * 设置下一步的监听器
     * @param nextListener
     */
    public void setNextListener(OnNextStepListener nextListener) {
        this.nextListener = nextListener;
    }

    /**
     * Replaces the content layout's params with match-parent ones plus the given top margin;
     * dialogLayout exists only after initViews, which construction has already run.
     */
    public void setDialogTopMargin(int topMargin) {
        FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mlp.setMargins(0, topMargin, 0, 0);
        dialogLayout.setLayoutParams(mlp);
    }

    /**
     * Dialog发送下一步通知的监听器
     */
    public interface OnNextStepListener {

        void onNext();

    }
}
