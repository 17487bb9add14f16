/*
 * Robolectric tests that drive the account screens through their real views against the local test
 * server, then check both the server's State and what UserSession stored. Each test starts from a
 * reset server holding one user with a known phone and password. Helpers open the login dialog
 * from the home screen, type into fields, click, and wait until no HTTP call is running before
 * asserting. Tests of third-party login set umeng.* system properties, which tearDown clears.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

/** Login, register, passwords, third-party login, logout, font size, cache, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The seeded user's phone; NEW_PHONE has no account until a test registers it.
     */
    private static final String PHONE = "13800000001";
    private static final String NEW_PHONE = "13900000002";
    /**
     * The seeded user; tests read its password back to see changes the server made.
     */
    private State.User user;
    /**
     * Set by openLogin and reused later to read the activities the home screen starts.
     */
    private Activity home;
    /**
     * Kept so a test can pause and resume the same home screen.
     */
    private ActivityController<MyHomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        // Starts or reuses the server on the port of ApiEndpoints.BASE and empties its state, so
        // each test adds its own user.
        TestBackend.reset();
        user = new State.User();
        user.id = 1;
        user.mobile = PHONE;
        user.password = "secret";
        user.username = "张三";
        user.lastLoginTime = "2024-01-01 08:00";
        // Key 1 matches the id, so a third-party login later in a test creates user 2.
        State.get().users.put(1, user);
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so leftover profile values would leak into the next
        // one.
        for (String key : new String[]{"openid", "nickname", "sex", "screen_name", "gender", "city", "province"}) {
            System.clearProperty("umeng." + key);
        }
    }

    /** Waits until no request is in flight, then runs the callbacks it posted. */
    private static void settle() throws InterruptedException {
        // The dispatcher's running count falls to zero once the call is done, but the callback it
        // posted may still be queued on the main looper; idling afterwards delivers it.
        TestBackend.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static Dialog click(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        settle();
        // Returning the newest dialog lets calls chain after a click that opens another dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login dialog as a screen that needs a login opens it: the avatar of the logged-out home screen. */
    private Dialog openLogin() {
        homeController = Robolectric.buildActivity(MyHomeActivity.class).setup();
        home = homeController.get();
        // An avatar click while logged out is what opens the login dialog.
        home.findViewById(R.id.image_head).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the button's handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean loggedInOnServer(int userId) {
        // True when any server session belongs to the user.
        return State.get().sessions.values().stream().anyMatch(s -> s.userId == userId);
    }

    /** A new phone logs in with the SMS code from the home screen's login dialog. */
    private Dialog registerBySms() throws Exception {
        Dialog login = openLogin();
        type(login, R.id.phonenumer, NEW_PHONE);
        click(login, R.id.btn_getvrification);
        // The code is read from the server's state, as an SMS would deliver it.
        type(login, R.id.verification, State.get().captchas.get(NEW_PHONE));
        click(login, R.id.btn_logon_lv);
        return login;
    }

    @Test
    public void smsCodeLoginRegistersNewPhoneAndOpensProfile() throws Exception {
        Dialog login = registerBySms();

        State.User created = State.get().userByMobile(NEW_PHONE);
        // An SMS login for an unknown phone creates the account and a server session at once.
        assertTrue(loggedInOnServer(created.id));
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(String.valueOf(created.id), UserSession.getInstance().getUserId());
        assertFalse(login.isShowing());
        // The first login of a new account goes on to the profile screen.
        assertEquals(MyInformationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsLoginChecksPhoneAndCodeBeforeAskingTheServer() throws Exception {
        Dialog login = openLogin();
        click(login, R.id.btn_getvrification);
        assertEquals(string(R.string.phone_nume), toast());
        // Seven digits are refused as not a phone number before any code is requested.
        type(login, R.id.phonenumer, "1390000");
        click(login, R.id.btn_getvrification);
        assertEquals(string(R.string.true_phone), toast());
        // Neither refusal reached the server: no code was issued.
        assertTrue(State.get().captchas.isEmpty());

        type(login, R.id.phonenumer, NEW_PHONE);
        click(login, R.id.btn_getvrification);
        click(login, R.id.btn_logon_lv);
        assertEquals(string(R.string.captcha_null), toast());
        // Prefixing the issued code guarantees a mismatch.
        type(login, R.id.verification, "x" + State.get().captchas.get(NEW_PHONE));
        click(login, R.id.btn_logon_lv);
        assertEquals(string(R.string.captcha_error), toast());
        // The wrong code stopped the login, so no account exists and the dialog stays open.
        assertNull(State.get().userByMobile(NEW_PHONE));
        assertTrue(login.isShowing());
    }

    @Test
    public void passwordLoginIsStoredAndUsedByTheNextStart() throws Exception {
        Dialog login = openLogin();
        // The other-login button opens the password dialog, which click returns.
        Dialog logon = click(login, R.id.btn_other_logon);
        type(logon, R.id.edit_phone, PHONE);
        type(logon, R.id.edit_password, "secret");
        click(logon, R.id.btn_logon);

        assertFalse(logon.isShowing());
        assertFalse(login.isShowing());
        assertTrue(loggedInOnServer(1));
        assertEquals("secret", UserSession.getInstance().getPassword());
        // An existing account logging in with a password opens no further screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Dropping the server sessions shows that the next login comes from the stored phone and
        // password.
        State.get().sessions.clear();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        assertTrue(loggedInOnServer(1));
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void startWithStoredLoginEndsWithOneLoggedInSession() throws Exception {
        // Stored credentials make the splash screen log in on its own.
        UserSession.getInstance().setPhone(PHONE);
        UserSession.getInstance().setPassword("secret");
        UserSession.getInstance().setLoggedIn(true);
        // a new process holds no cookie yet
        Field cookies = OkHttpUtils.class.getDeclaredField("cookies");
        cookies.setAccessible(true);
        ((Map<?, ?>) cookies.get(OkHttpUtils.getInstance())).clear();
        // a slow server: it answers nothing until both of the splash's calls are on their way
        CountDownLatch release = TestBackend.hold();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The splash screen sends two calls; the server is still held, so both are sent before
        // either is answered.
        TestBackend.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 2);
        Thread.sleep(100);
        release.countDown();
        settle();

        // Two calls started without a cookie must still leave exactly one session on the server.
        assertEquals(1, State.get().sessions.size());
        assertTrue(loggedInOnServer(1));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Dialog logon = click(openLogin(), R.id.btn_other_logon);
        click(logon, R.id.btn_logon);
        assertEquals(string(R.string.phone_null), toast());
        type(logon, R.id.edit_phone, PHONE);
        click(logon, R.id.btn_logon);
        assertEquals(string(R.string.password_null), toast());
        type(logon, R.id.edit_password, "wrong");
        click(logon, R.id.btn_logon);
        // A wrong password is refused by the server, whose message is toasted.
        assertEquals("密码错误", toast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(logon.isShowing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Dialog logon = click(openLogin(), R.id.btn_other_logon);
        Dialog forget = click(logon, R.id.btn_forget_password);
        type(forget, R.id.edit_phonenum, PHONE);
        // Next asks the server for a code and opens the change-password dialog.
        Dialog change = click(forget, R.id.btn_logon_next);
        type(change, R.id.edit_getvrft, State.get().captchas.get(PHONE));
        type(change, R.id.edit_password, "fresh");
        click(change, R.id.btn_logon_report);

        assertEquals(string(R.string.password_ok), toast());
        // The reset changed the seeded user's password on the server.
        assertEquals("fresh", user.password);
        assertFalse(change.isShowing());
        assertFalse(forget.isShowing());
        // The password dialog is still open underneath, so the new password can be tried right
        // away.
        type(logon, R.id.edit_phone, PHONE);
        type(logon, R.id.edit_password, "fresh");
        click(logon, R.id.btn_logon);
        assertTrue(loggedInOnServer(1));
    }

    @Test
    public void passwordResetRefusesEmptyPhoneWrongCodeUnknownPhoneAndStaleCode() throws Exception {
        Dialog forget = click(click(openLogin(), R.id.btn_other_logon), R.id.btn_forget_password);
        click(forget, R.id.btn_logon_next);
        assertEquals(string(R.string.phone_null), toast());

        type(forget, R.id.edit_phonenum, PHONE);
        Dialog change = click(forget, R.id.btn_logon_next);
        type(change, R.id.edit_getvrft, "x");
        type(change, R.id.edit_password, "fresh");
        click(change, R.id.btn_logon_report);
        assertEquals(string(R.string.captcha_error), toast());
        // a newer code was issued for the phone since: the server refuses the older one
        type(change, R.id.edit_getvrft, State.get().captchas.put(PHONE, "000000"));
        click(change, R.id.btn_logon_report);
        assertEquals("验证码错误", toast());
        // Neither refused attempt changed the stored password.
        assertEquals("secret", user.password);

        // A code can be issued for a phone with no account, but the reset itself is then refused.
        type(forget, R.id.edit_phonenum, NEW_PHONE);
        change = click(forget, R.id.btn_logon_next);
        type(change, R.id.edit_getvrft, State.get().captchas.get(NEW_PHONE));
        type(change, R.id.edit_password, "fresh");
        click(change, R.id.btn_logon_report);
        assertEquals("用户不存在", toast());
        assertTrue(change.isShowing());
    }

    @Test
    public void profileOpenedByTheFirstLoginSetsPasswordThatTheNextStartUses() throws Exception {
        registerBySms();
        // The registering login started the profile screen; it is built here from that intent.
        Activity info = Robolectric.buildActivity(MyInformationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(NEW_PHONE, ((TextView) info.findViewById(R.id.phonenumer)).getText().toString());
        assertEquals(NEW_PHONE, ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        // For the new account, the password row offers to set a password rather than change one.
        assertEquals(string(R.string.set_password), ((TextView) info.findViewById(R.id.text_setpw)).getText().toString());
        info.findViewById(R.id.text_alterpassword).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(info).getNextStartedActivity();
        // The reason extra names the purpose and becomes the next screen's title.
        assertEquals("设置登录密码", next.getStringExtra("reason"));

        Activity screen = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        Dialog change = ShadowDialog.getLatestDialog();
        // Waits for the calls the screen starts when it opens.
        settle();
        assertEquals("设置登录密码", ((TextView) screen.findViewById(R.id.title_view)).getText().toString());
        click(change, R.id.btn_logon_report);
        assertEquals(string(R.string.captcha_null), toast());
        type(change, R.id.edit_getvrft, State.get().captchas.get(NEW_PHONE));
        type(change, R.id.edit_password, "chosen");
        click(change, R.id.btn_logon_report);

        assertTrue(screen.isFinishing());
        State.User created = State.get().userByMobile(NEW_PHONE);
        assertEquals("chosen", created.password);
        // The chosen password is stored locally too, and the later restart logs in with it.
        assertEquals("chosen", UserSession.getInstance().getPassword());
        State.get().sessions.clear();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        assertTrue(loggedInOnServer(created.id));
    }

    @Test
    public void thirdPartyLoginReadsTheWeixinProfileAndLogsIn() throws Exception {
        // These properties become the profile the third-party login returns.
        System.setProperty("umeng.openid", "wx-open-1");
        System.setProperty("umeng.nickname", "微信用户");
        System.setProperty("umeng.sex", "1");
        System.setProperty("umeng.city", "赣州市");
        Dialog login = openLogin();
        click(login, R.id.weixin_login);
        // The platform button starts the result screen, which is built from that intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        LogonResultActivity result = Robolectric.buildActivity(LogonResultActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("wx-open-1", result.userId);
        assertEquals("微信用户", result.userName);
        assertEquals("1", result.gender);
        // The city loses its last character.
        assertEquals("赣州", result.city);
        settle();
        // The new account takes id 2, after the seeded user.
        State.User created = State.get().users.get(2);
        assertEquals("wx-open-1", created.openid);
        // Gender "1" is stored by the server as its text label.
        assertEquals("男", created.sex);
        assertTrue(loggedInOnServer(created.id));
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("2", UserSession.getInstance().getUserId());
        assertTrue(result.isFinishing());
        assertFalse(login.isShowing());
        // The home screen shows the new nickname without being rebuilt.
        assertEquals("微信用户", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void qqProfileMapsGenderAndFallsBackToProvince() throws Exception {
        System.setProperty("umeng.screen_name", "QQ用户");
        System.setProperty("umeng.gender", "男");
        System.setProperty("umeng.province", "北京市");
        LogonResultActivity result = Robolectric.buildActivity(LogonResultActivity.class,
                new Intent().putExtra("platform", "QQ")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("QQ用户", result.userName);
        // This platform's text gender is turned into the same code "1" that the other platform
        // sends.
        assertEquals("1", result.gender);
        // With no city given, the province stands in, trimmed the same way.
        assertEquals("北京", result.city);
        // the platform gave no openid: the server refuses, the screen closes
        settle();
        assertEquals("授权失败", toast());
        assertTrue(result.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /** Logs PHONE in with its password on the home screen, opens my home again, then the settings from there. */
    private SettingActivity loggedInSettings() throws Exception {
        Dialog logon = click(openLogin(), R.id.btn_other_logon);
        type(logon, R.id.edit_phone, PHONE);
        type(logon, R.id.edit_password, "secret");
        click(logon, R.id.btn_logon);
        // A fresh home screen built after the login loads the logged-in profile before its
        // settings button is used.
        homeController = Robolectric.buildActivity(MyHomeActivity.class).setup();
        home = homeController.get();
        settle();
        home.findViewById(R.id.setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void logoutClearsSessionAndOffersLogin() throws Exception {
        SettingActivity settings = loggedInSettings();
        settings.findViewById(R.id.text_backlogon).performClick();
        // Confirming logout ends the server session and clears the stored login and password.
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        settle();

        assertFalse(loggedInOnServer(1));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(UserSession.getInstance().getPassword());
        assertEquals(string(R.string.logout_t), toast());
        // The login dialog comes back at once, so another account can log in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void myHomeShowsTheAccountLoggedInAfterALogout() throws Exception {
        // A second account, which the fixture adds to the server state.
        State.User other = ArticleFixture.user(2, "李四");
        SettingActivity settings = loggedInSettings();
        assertEquals("张三", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
        // The home screen is paused while settings handle the logout and the new login, as it
        // would be behind them.
        homeController.pause();
        settings.findViewById(R.id.text_backlogon).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        Dialog logon = click(ShadowDialog.getLatestDialog(), R.id.btn_other_logon);
        type(logon, R.id.edit_phone, other.mobile);
        type(logon, R.id.edit_password, other.password);
        click(logon, R.id.btn_logon);
        // Logging in again closes the settings screen.
        assertTrue(settings.isFinishing());

        homeController.resume();
        settle();
        // Resuming reloads the profile, so the second account's name replaces the first.
        assertEquals("李四", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void settingsDialogsCancelledChangeNothing() throws Exception {
        SettingActivity settings = loggedInSettings();
        settings.findViewById(R.id.text_backlogon).performClick();
        // Cancelling both the logout and the text size dialogs must leave the session and the size
        // untouched.
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        settings.findViewById(R.id.setting_btn_text_size).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        settle();

        assertTrue(loggedInOnServer(1));
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("中", settings.textSizeText.getText().toString());
        // With nothing chosen, the stored size stays empty while the screen shows its default
        // label.
        assertEquals("", UserSession.getInstance().getFontSize());
    }

    @Test
    public void fontSizeIsStoredAndAppliedByTheNextStart() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_btn_text_size).performClick();
        // Item 2 is the third size, which the assertions below expect as scale 1.15.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        assertEquals("大", settings.textSizeText.getText().toString());
        assertEquals(1.15f, settings.getResources().getConfiguration().fontScale, 0.001f);
        // Resetting the scale shows that the splash screen reapplies the stored size by itself.
        RuntimeEnvironment.setFontScale(1f);
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(1.15f, splash.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals("大", Robolectric.buildActivity(SettingActivity.class).setup().get().textSizeText.getText().toString());
    }

    @Test
    public void clearCacheShowsSizeThenEmptiesTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes, which the screen shows below as 2.00KB.
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", settings.cacheSizeText.getText().toString());

        settings.findViewById(R.id.setting_btn_clear).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("正在删除缓存···", toast());
        // The folder is gone right after confirming, before the success toast appears.
        assertFalse(cached.getParentFile().exists());
        // The success toast and the zero size come only after a delay, covered by 2.5 seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("清除成功", toast());
        assertEquals("0B", settings.cacheSizeText.getText().toString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_btn_about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The text is the app name and the version name joined by one space.
        assertEquals(string(R.string.app_name) + " " + AppBuildConfig.VERSION_NAME,
                ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}
