/*
 * Shows the user's profile summary and routes taps to the related screens. The summary covers
 * avatar, nickname, signature, sex icon, the publish, follow, fans and collection counts, and an
 * unread badge. onResume chooses between a logged-out placeholder state and a logged-in state.
 * When logged in, it calls loadPersonInfo only if reloadInfo is set, and PersonInfoCallback fills
 * both the views and the cached profile fields. Those fields are passed as extras whenever the
 * edit screen opens, and onActivityResult and the login dialog callback trigger further reloads.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.PersonBeen;

import com.lzy.okhttputils.model.HttpParams;

import db.UserHelper;

import helper.UpdateChecker;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import imagelib.ImageLoaderHelper;

import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;
import util.UserSession;

/**
 * Implements LoginSuccessListener so the login dialog built on an avatar tap can call back into
 * onSuccess.
 */
public class MyHomeActivity extends BaseActivity implements LoginDialog.LoginSuccessListener {

    private ImageView headView, rightImageView, sexView;
    private TextView nicknameView, collectionNumView, signView, publishNumView, attentionNumView, fansNumView;
    private static final String TAG = "print";
    public static final int REQUEST_EDIT_INFO = 103;
    public static final int REQUEST_UNREAD = 104;
    /**
     * Profile values cached from the last PersonInfoCallback response; they start empty and are
     * forwarded as extras to MyInformationActivity, so opening the editor before any response
     * arrives passes empty strings.
     */
    private String avatarUrl = "";
    private String describeText = "";
    private String phoneNum = "";
    private String userName = "";
    private String birthday = "";
    private String sex = "";

    TextView unReadView;
    /**
     * Per-category unread counts, filled either by the profile response or by a result from
     * InformationActivity, and handed back to InformationActivity each time it is opened.
     */
    private int unreadCollect, unreadFollow, unreadComment, unreadSystem;
    private int unreadTotal;
    /**
     * Starts true so the first logged-in onResume fetches the profile; it is cleared after each
     * such fetch and set again before opening settings, so ordinary returns to this screen reuse
     * the data already shown.
     */
    private boolean reloadInfo = true;

    @Override
    protected int getViewResid() {
        return R.layout.myhome_layout;
    }

    @Override
    protected void init() {
        rightImageView = (ImageView) findViewById(R.id.bt_right_img);
        rightImageView.setImageResource(R.drawable.edit_icon);
        sexView = (ImageView) findViewById(R.id.id_sex);
        headView = (ImageView) findViewById(R.id.image_head);
        nicknameView = (TextView) findViewById(R.id.nickname);
        signView = (TextView) findViewById(R.id.signname);
        publishNumView = (TextView) findViewById(R.id.text_publish_num);
        attentionNumView = (TextView) findViewById(R.id.text_attention_num);
        fansNumView = (TextView) findViewById(R.id.text_fans_num);
        collectionNumView = (TextView) findViewById(R.id.text_collection_num);
        unReadView = (TextView) findViewById(R.id.unRead);
        ImageView mImageView = (ImageView) findViewById(R.id.bt_left_img);
        mImageView.setImageResource(R.drawable.back_icon);
        TextView mTextView = (TextView) findViewById(R.id.bt_right_tv);
        mTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Resets the scroll position to the top when the screen is set up.
        scrollView.scrollTo(0, 0);
        // A bottom margin equal to the navigation bar height is written only when the device
        // reports a navigation bar and its height is under 90; otherwise the inflated layout
        // params are left untouched.
        if (AppContext.checkDeviceHasNavigationBar(this)) {
            if (AppContext.getNavigationBarHeight(this) < 90) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.bottomMargin = AppContext.getNavigationBarHeight(this);
            }
        }
    }

    /**
     * Dispatches on the id of the clicked view; ids not listed fall through and do nothing.
     */
    public void btnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // Opens the editor with the cached profile fields; the editor sets the
                // REQUEST_EDIT_INFO result code after a successful change, which onActivityResult
                // handles.
                startActivityForResult(new Intent(getApplicationContext(), MyInformationActivity.class)
                        .putExtra("head_url", avatarUrl)
                        .putExtra("user_name", userName)
                        .putExtra("phone_num", phoneNum)
                        .putExtra("describe", describeText)
                        .putExtra("sex", sex)
                        .putExtra("birthday", birthday), REQUEST_EDIT_INFO);
                break;
            case R.id.image_head:
                // The avatar opens the same editor when logged in; otherwise a LoginDialog is
                // built with this activity as listener, so a successful login reaches onSuccess.
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivityForResult(new Intent(getApplicationContext(), MyInformationActivity.class)
                            .putExtra("head_url", avatarUrl)
                            .putExtra("user_name", userName)
                            .putExtra("phone_num", phoneNum)
                            .putExtra("describe", describeText)
                            .putExtra("sex", sex)
                            .putExtra("birthday", birthday), REQUEST_EDIT_INFO);
                } else {
                    LoginDialog loginDialog = new LoginDialog(MyHomeActivity.this, R.style.Dialog_Fullscreen);
                    loginDialog.setListener(MyHomeActivity.this);
                }
                break;
            case R.id.my_information:
                // Hands the current unread counts to InformationActivity; updated counts come back
                // through onActivityResult when that screen returns result code REQUEST_UNREAD.
                intent = new Intent(getApplicationContext(), InformationActivity.class);
                intent.putExtra("unread_collect", unreadCollect);
                intent.putExtra("unread_comment", unreadComment);
                intent.putExtra("unread_follow", unreadFollow);
                intent.putExtra("unread_system", unreadSystem);
                startActivityForResult(intent, REQUEST_EDIT_INFO);
                break;
            case R.id.draft:
                startActivity(new Intent(getApplicationContext(), DraftBoxActivity.class));
                break;
            case R.id.setting_btn_profit:
                startActivity(new Intent(this, ProfitActivity.class));
                break;
            case R.id.setting_btn_identification:
                startActivity(new Intent(this, AuthenticationActivity.class));
                break;
            case R.id.setting_btn_check_update:
                // A new update check starts only when UserSession reports no download in progress;
                // otherwise a short toast is shown instead.
                if (!UserSession.getInstance().isDownloading()) {
                    UpdateChecker updateChecker = new UpdateChecker(MyHomeActivity.this, true);
                    updateChecker.check();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.downing), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting:
                // 设置里可能退出或换号登录，回来时重新加载资料
                reloadInfo = true;
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            case R.id.liner_publish:
                startActivityForResult(new Intent(getApplicationContext(), PublishActivity.class), REQUEST_EDIT_INFO);
                break;
            case R.id.liner_attention:
                startActivity(new Intent(getApplicationContext(), AttentionActivity.class));
                break;
            case R.id.liner_fans:
                startActivity(new Intent(getApplicationContext(), FansActivity.class).putExtra("current", 2));
                break;
            case R.id.liner_collection:
                startActivity(new Intent(getApplicationContext(), CollectionActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("islogin", UserSession.getInstance().isLoggedIn() + "");
        // Logged out: the views show the placeholder avatar, prompt text and zero counts, the edit
        // button, badge and sex icon are hidden, and result 10 is set for the caller; the cached
        // profile fields are not cleared here.
        if (!UserSession.getInstance().isLoggedIn()) {
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), "", headView, R.drawable.head_icon);
            nicknameView.setText("请登录");
            signView.setText("我就是我，颜色不一样的烟火");
            findViewById(R.id.bt_right_to).setVisibility(View.GONE);
            publishNumView.setText("0");
            attentionNumView.setText("0");
            fansNumView.setText("0");
            collectionNumView.setText("0");
            unReadView.setVisibility(View.GONE);
            headView.setImageResource(R.drawable.head_icon);
            setResult(10, new Intent());
            sexView.setVisibility(View.GONE);
        } else {
            sexView.setVisibility(View.VISIBLE);
            findViewById(R.id.bt_right_to).setVisibility(View.VISIBLE);
            unReadView.setVisibility(View.VISIBLE);
            // Logged in: the views are made visible at once, but the network fetch runs only when
            // reloadInfo is set, e.g. on the first resume or after returning from settings.
            if (reloadInfo) {
                loadPersonInfo();
                reloadInfo = false;
            }
        }
    }

    /**
     * Requests PERSON_INFO with empty parameters; the body is parsed into PersonBeen and applied
     * by PersonInfoCallback, so the views update only when that response arrives.
     */
    private void loadPersonInfo() {
        new HttpRequestSender(ApiEndpoints.ApiPath.PERSON_INFO)
                .getParams(new HttpParams(), new PersonInfoCallback<PersonBeen>(PersonBeen.class), false);
    }

    @Override
    public void onSuccess() {
        if (UserSession.getInstance().isLoggedIn()) {
            loadPersonInfo();
            setResult(10, new Intent());
            findViewById(R.id.bt_right_to).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // Dispatch is on the result code, not the request code, so any screen that returns
            // this code triggers a profile reload and result 10.
            if (resultCode == REQUEST_EDIT_INFO) {
                loadPersonInfo();
                setResult(10, new Intent());
            }
            // Accepts either the result code or the request code; any missing extra counts as
            // zero.
            if (resultCode == REQUEST_UNREAD || requestCode == REQUEST_UNREAD) {
                unreadComment = data.getIntExtra("unread_comment", 0);
                unreadFollow = data.getIntExtra("unread_follow", 0);
                unreadCollect = data.getIntExtra("unread_collect", 0);
                unreadSystem = data.getIntExtra("unread_system", 0);
                // Example: 50 + 30 + 15 + 10 = 105 shows "99+", a sum of 7 shows "7", and 0 hides
                // the badge; only onResume or a profile response makes it visible again.
                final int unreadSum = unreadComment + unreadFollow + unreadCollect + unreadSystem;
                // Posted to the badge's message queue, so the text change runs after the current
                // result handling returns.
                unReadView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (unreadSum > 0) {
                            if (unreadSum > 99) {
                                unReadView.setText("99+");
                            } else {
                                unReadView.setText(unreadSum + "");
                            }
                        } else {
                            unReadView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies a PersonBeen response: it always copies the fields into the activity's cache first,
     * then redraws according to the login state at the moment the response arrives.
     */
    private class PersonInfoCallback<T> extends JsonResponseCallback<T> {

        public PersonInfoCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // The cast relies on the callback having been built with PersonBeen.class, as
            // loadPersonInfo does.
            PersonBeen personBeen = (PersonBeen) t;
            avatarUrl = personBeen.getAvatar_url();
            // 个人简介
            describeText = personBeen.getDescribe();
            // 手机号
            phoneNum = personBeen.getMobile();
            // 个人资料所需参数
            userName = personBeen.getUsername();
            sex = personBeen.getSex();
            birthday = personBeen.getBirthday();
            // 获取未读消息的总数
            unreadCollect = personBeen.getUnread_collect();
            unreadComment = personBeen.getUnread_comment();
            unreadFollow = personBeen.getUnread_follow();
            unreadSystem = personBeen.getUnread_system();
            // If the session ended while the request was in flight, the same placeholder state as
            // onResume is drawn, yet the cached fields still hold the response values.
            if (!UserSession.getInstance().isLoggedIn()) {
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), "", headView, R.drawable.head_icon);
                nicknameView.setText("请登录");
                signView.setText("我就是我，颜色不一样的烟火");
                findViewById(R.id.bt_right_to).setVisibility(View.GONE);
                publishNumView.setText("0");
                attentionNumView.setText("0");
                fansNumView.setText("0");
                collectionNumView.setText("0");
                unReadView.setVisibility(View.GONE);
                headView.setImageResource(R.drawable.head_icon);
                sexView.setVisibility(View.GONE);
            } else {
                sexView.setVisibility(View.VISIBLE);
                unReadView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), personBeen.getAvatar_url(), headView, R.drawable.head_icon);
                // An empty or null nickname shows a fixed fallback text; the signature below
                // follows the same rule.
                if (TextUtils.isEmpty(userName)) {
                    nicknameView.setText("无昵称");
                } else {
                    nicknameView.setText(personBeen.getUsername());
                }
                if (TextUtils.isEmpty(personBeen.getDescribe())) {
                    signView.setText("我就是我，颜色不一样的烟火");
                } else {
                    signView.setText(personBeen.getDescribe());
                }
                collectionNumView.setText("" + personBeen.getCollect_count());// 收藏
                attentionNumView.setText(personBeen.getFollow_count());// 关注
                fansNumView.setText(personBeen.getFans_count());// 粉丝
                publishNumView.setText("" + personBeen.getTrends_count());// 动态
                // Same 99 cap as in onActivityResult: e.g. 100 unread shows "99+", while 0 hides
                // the badge.
                unreadTotal = unreadCollect + unreadComment + unreadSystem + unreadFollow;
                if (unreadTotal > 0) {
                    if (unreadTotal > 99) {
                        unReadView.setText("99+");
                    } else {
                        unReadView.setText(unreadTotal + "");
                    }
                } else {
                    unReadView.setVisibility(View.GONE);
                }
                // Only on the logged-in path, the user id and cached fields go to UserHelper and
                // the phone number to UserSession.
                new UserHelper(MyHomeActivity.this).intsertUser(personBeen.getUser_id(),
                        avatarUrl, userName, describeText, sex, phoneNum);

                UserSession.getInstance().setPhone(phoneNum);
                // 性别适配
                if (!TextUtils.isEmpty(personBeen.getSex())) {
                    if (personBeen.getSex().equals("男")) {
                        sexView.setImageResource(R.drawable.man);
                    } else {
                        sexView.setImageResource(R.drawable.weman);
                    }
                }
            }
        }
    }
}
