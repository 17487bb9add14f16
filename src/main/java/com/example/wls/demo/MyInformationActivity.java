/*
 * Edits the user's profile, covering avatar, nickname, signature, sex, birthday and the
 * login-password flow. init fills the views from the extras MyHomeActivity passes, and btnClick
 * routes each row to a picker, selector, edit dialog or the verification screen. An avatar change
 * goes through SelectPictureActivity, and then onActivityResult uploads the file with
 * UploadCallback. Text changes go through updatePerson and ModifyCallback. Both callbacks set
 * result REQUEST_EDIT_INFO on success, which is how the home screen knows to reload.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import custem.DateSelector;
import custem.SexSelector;

import permission.PermissionChecker;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImageLoaderHelper;
import imagelib.SelectPictureActivity;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.UserSession;

public class MyInformationActivity extends BaseActivity {

    TextView nicknameView, signatureView;
    private TextView dateView, sexView, passwordView, titleView, phoneView;
    private static final int REQUEST_PICTURE = 0;
    private static final String TAG = "print";
    private ImageView headView;
    /**
     * Copies of the profile read from the caller's extras in init; a missing extra becomes null,
     * which TextUtils.isEmpty treats like an empty string.
     */
    private String headUrl = "", describe = "", userName = "", birthday = "", sex = "", maskedPhone = "", passwordTitle = "";
    private View dialogView; // 修改昵称/修改个性签名
    EditText nicknameEdit, signatureEdit;
    String phoneNum = "";
    /**
     * Set to this activity in init and reset to null in onDestroy, so it is non-null only while
     * this screen exists.
     */
    public static MyInformationActivity instance = null;

    @Override
    public void init() {
        instance = this;
        nicknameView = (TextView) findViewById(R.id.nickname);
        signatureView = (TextView) findViewById(R.id.signature);
        sexView = (TextView) findViewById(R.id.sex);
        dateView = (TextView) findViewById(R.id.date);
        passwordView = (TextView) findViewById(R.id.text_setpw);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText("个人资料");
        headView = (ImageView) findViewById(R.id.image_icon);
        phoneView = (TextView) findViewById(R.id.phonenumer);
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);

        headUrl = getIntent().getStringExtra("head_url");
        describe = getIntent().getStringExtra("describe");
        userName = getIntent().getStringExtra("user_name");
        phoneNum = getIntent().getStringExtra("phone_num");
        sex = getIntent().getStringExtra("sex");
        birthday = getIntent().getStringExtra("birthday");

        // The default avatar is set first, so it stays when no URL was passed and shows until a
        // loaded image replaces it.
        headView.setImageResource(R.drawable.head_icon);
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), headUrl, headView, R.drawable.head_icon);
        }
        // Each view is overwritten only for a non-empty extra, so otherwise the layout's own text
        // remains.
        if (!TextUtils.isEmpty(describe)) {
            signatureView.setText(describe);
        }

        if (!TextUtils.isEmpty(userName)) {
            nicknameView.setText(userName);
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            phoneView.setText(phoneNum);
        }

        if (!TextUtils.isEmpty(sex)) {
            sexView.setText(sex);
        }

        if (!TextUtils.isEmpty(birthday)) {
            dateView.setText(birthday);
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            // Keeps characters 0–2 and 9–10, so it expects an 11-character number: "abcdefghijk"
            // becomes "abc******jk"; a shorter non-empty value makes substring throw.
            maskedPhone = phoneNum.substring(0, 3) + "******" + phoneNum.substring(9, 11);
        }

        // A stored password selects the change label, and its absence selects the set label.
        if (UserSession.getInstance().getPassword() != null) {
            passwordView.setText(R.string.alter_password);
        } else {
            passwordView.setText(R.string.set_password);
        }
    }

    @Override
    protected int getViewResid() {
        return R.layout.my_information_layout;
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.image_icon:
                // The picker, limited to one picture with cropping, opens only when
                // checkPermission returns true; otherwise the tap has no further effect here.
                if (new PermissionChecker().checkPermission(this)) {
                    startActivityForResult(new Intent(this, SelectPictureActivity.class)
                            .putExtra("intent_max_num", 1)
                            .putExtra("crop", true), REQUEST_PICTURE);
                }
                break;
            case R.id.text_nickname:
                showNicknameDialog();
                break;
            case R.id.text_signature:
                showSignatureDialog();
                break;
            case R.id.text_sex:
                new SexSelector().show(this, sexView);
                break;
            case R.id.text_date:
                new DateSelector().show(this, dateView);
                break;
            case R.id.text_alterpassword:
                // passwordTitle follows the same password check as init and is sent as reason
                // together with the unmasked phone number, while the dialog shows only the masked
                // one.
                if (UserSession.getInstance().getPassword() == null) {
                    passwordTitle = "设置登录密码";
                } else {
                    passwordTitle = "修改登录密码";
                }
                new AlertDialog.Builder(this).setTitle("修改登录密码")
                        .setMessage("将给手机" + maskedPhone + "发送验证码")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MyInformationActivity.this, VerificationCodeActivity.class)
                                        .putExtra("mobile", MyInformationActivity.this.phoneNum).putExtra("reason", passwordTitle));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
        }
    }

    public void showNicknameDialog() {
        // Each call inflates a fresh dialog view, replaces dialogView and nicknameEdit, and
        // prefills the field with the nickname currently shown; the positive button goes to
        // SaveUsernameListener built with this activity.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_item, null);
        nicknameEdit = (EditText) dialogView.findViewById(R.id.edit_nickname);
        nicknameEdit.setText(nicknameView.getText().toString());
        new AlertDialog.Builder(this).setTitle("请输入用户名").setView(dialogView)
                .setPositiveButton("确定", new SaveUsernameListener(this)).setNegativeButton("取消", null).show();
    }

    public void showSignatureDialog() {
        // Same pattern as the nickname dialog, using the signature layout, signatureEdit and
        // DescribeClickListener.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_item2, null);
        signatureEdit = (EditText) dialogView.findViewById(R.id.edit_signature);
        signatureEdit.setText(signatureView.getText().toString());
        new AlertDialog.Builder(this).setTitle("请输入签名").setView(dialogView)
                .setPositiveButton("确定", new DescribeClickListener(this)).setNegativeButton("取消", null).show();
    }

    /**
     * Posts value under the key person to MODIFY_PERSON; ModifyCallback reports success or
     * failure.
     */
    public void updatePerson(String value) {
        HttpParams params = new HttpParams();
        params.put("person", value);
        new HttpRequestSender(ApiEndpoints.ApiPath.MODIFY_PERSON)
                .postParams(params, new ModifyCallback<String>(String.class), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with data is handled; the chosen file is shown locally before the
        // upload starts, so the avatar changes on screen even if the upload then fails.
        if (null != data && 200 == resultCode) {
            String path = data.getStringExtra("PORTRAIT_FILE_PATH");
            Log.e("selectedPicture", path);
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), path, headView, R.drawable.head_icon);
            HttpRequestSender sender = new HttpRequestSender(ApiEndpoints.ApiPath.UPLOAD_IMAGE);
            HttpParams params = new HttpParams();
            params.put("type", "1");
            sender.postFiles(params, new File(path), null, new UploadCallback<String>(MyInformationActivity.this, String.class));
        }
    }

    /**
     * Upload callback built on ProgressDialogCallback with this activity; onBefore and onAfter
     * only delegate to the base class.
     */
    private class UploadCallback<T> extends ProgressDialogCallback<T> {

        public UploadCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onAfter(isFromCache, t, call, response, e);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            Toast.makeText(AppContext.getInstance(), getString(R.string.modify_s), Toast.LENGTH_SHORT).show();
            // This result code is what MyHomeActivity.onActivityResult checks before reloading the
            // profile.
            setResult(MyHomeActivity.REQUEST_EDIT_INFO, new Intent());
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception exception) {
            super.onError(isFromCache, call, response, exception);
            Toast.makeText(AppContext.getInstance(), getString(R.string.modify_f), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            Log.e("back", "upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
            String downloadLength = Formatter.formatFileSize(getApplicationContext(), currentSize);
            String totalLength = Formatter.formatFileSize(getApplicationContext(), totalSize);
        }
    }

    /**
     * Callback for updatePerson: success shows the same toast and sets the same result as an
     * upload, and errors show the text returned by the base callback's getMessage.
     */
    private class ModifyCallback<T> extends JsonResponseCallback<T> {

        public ModifyCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), getString(R.string.modify_s), Toast.LENGTH_SHORT).show();
            setResult(MyHomeActivity.REQUEST_EDIT_INFO, new Intent());
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception exception) {
            super.onError(isFromCache, call, response, exception);
            Toast.makeText(AppContext.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
