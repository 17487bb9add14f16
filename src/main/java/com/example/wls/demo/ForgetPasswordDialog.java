/*
 * Full-screen dialog that asks for a phone number and then hands off to ChangePasswordDialog for
 * the reset step. Each constructor shows the dialog at once through setupWindow, and onCreate then
 * inflates the layout and wires the buttons. Back, close and the later onNext callback all close
 * it the same way: they send an empty message to ForgetPasswordDismissHandler, which dismisses the
 * dialog once and clears the dialog field. The close button reports to the SuccessCallback first,
 * so setListener must be called before that button can be pressed.
 */
package com.example.wls.demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ForgetPasswordDialog extends Dialog implements View.OnClickListener, ChangePasswordDialog.OnNextStepListener {

    private LinearLayout backButton;
    private ImageView rightImage;
    private EditText phoneEdit;
    private Context context;
    /**
     * Refers to this dialog. The dismiss handler sets it to null, so a repeated dismiss message
     * does nothing.
     */
    Dialog dialog;
    public SuccessCallback listener;

    /**
     * Dismissal goes through this handler, so it runs on the looper of the thread that built the
     * dialog.
     */
    Handler handler = new ForgetPasswordDismissHandler(this);

    public interface SuccessCallback {
        void onSuccess();
    }



    public ForgetPasswordDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        setupWindow();
    }

    public ForgetPasswordDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        dialog = this;
        setupWindow();
    }

    protected ForgetPasswordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        dialog = this;
        setupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        initViews();
    }

    protected void initViews() {
        RelativeLayout headLinear = (RelativeLayout) this.findViewById(R.id.head_linear);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLinear.getLayoutParams();
        // Pulls the header up by two thirds of the status bar height, which offsets the top
        // padding added in setupWindow. For example, a 75 px bar gives a top margin of -50.
        params.topMargin = -AppContext.getStatusBarHeight(context) * 2 / 3;

        backButton = (LinearLayout) this.findViewById(R.id.bt_left_back);
        rightImage = (ImageView) this.findViewById(R.id.bt_right_img);
        phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        findViewById(R.id.bt_right_to).setOnClickListener(this);
        findViewById(R.id.btn_logon_next).setOnClickListener(this);
        rightImage.setImageResource(R.drawable.close_img);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left_back:
                handler.sendMessage(new Message());
                break;
            case R.id.bt_right_to:
                listener.onSuccess();
                handler.sendMessage(new Message());
                break;
            case R.id.btn_logon_next:
                // Only a blank check is done here. The untrimmed text is what gets passed on.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    Toast.makeText(AppContext.getInstance(), context.getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
                } else {
                    ChangePasswordDialog verifyHelper = new ChangePasswordDialog(context, R.style.Dialog_Fullscreen, phoneEdit.getText().toString());
                    // Registering as the next-step listener lets onNext close this dialog once the
                    // reset flow moves on.
                    verifyHelper.setNextListener(this);
                }
                break;
        }
    }

    /**
     * Runs from every constructor, before onCreate. It pads the decor view by the status bar
     * height, applies the slide animation style, and calls show(), which triggers onCreate.
     */
    private void setupWindow() {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, AppContext.getStatusBarHeight(context), 0, 0);
        // 设置窗口动画
        window.setWindowAnimations(R.style.mystyleright);
        dialog.show();
    }

    @Override
    public void onNext() {
        handler.sendMessage(new Message());
    }


    public void setListener(SuccessCallback listener) {
        this.listener = listener;
    }
}
