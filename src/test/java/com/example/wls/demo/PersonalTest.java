/*
 * Runs the personal-center screens under Robolectric against the backend State, checking what they
 * show, which screens they start and what results they set. setUp seeds user 1 (me) and user 2
 * (other). Tests then add posts, notices and links with the helpers, log in with login, build
 * screens with open, read list rows through row and texts, answer dialogs with confirm and take
 * started intents with next. Asynchronous work is awaited with TestBackend.await on a condition.
 * Results passing between screens are delivered by hand with receiveResult.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import imagelib.SelectPictureActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.ApiEndpoints.ApiPath;
import util.UserSession;

/** The personal center and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * Both fields are reassigned in setUp, so each test reads and changes fresh User objects that
     * are also the ones stored in State.
     */
    private State.User me;
    private State.User other;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        me = user(1, "13800000001", "小明");
        other = user(2, "13800000002", "小红");
        other.sex = "女";
    }

    private static State.User user(int id, String mobile, String name) {
        State.User user = new State.User();
        user.id = id;
        user.mobile = mobile;
        // Every seeded user gets the same password, and login sends it for me.
        user.password = "secret";
        user.username = name;
        State.get().users.put(id, user);
        return user;
    }

    /** Logs in as the app does: LOGIN (session cookie), then the local flags. */
    private void login() throws Exception {
        HttpParams params = new HttpParams();
        params.put("login_type", "1");
        params.put("mobile", me.mobile);
        params.put("password", "secret");
        // A one-element array lets the anonymous callback set a flag that the await lambda reads,
        // since captured locals must be effectively final.
        boolean[] done = {false};
        new HttpRequestSender(ApiPath.LOGIN).postParams(params, new JsonResponseCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                done[0] = true;
            }
        }, false);
        // The wait returns only after the response arrives, so the server session exists before
        // the local flags are set and any screen makes its calls.
        TestBackend.await(() -> done[0]);
        UserSession.getInstance().setUserId("1");
        UserSession.getInstance().setLoggedIn(true);
    }

    private static State.Post post(int userId, int type, String title) {
        State.Post post = new State.Post();
        post.id = State.get().nextId();
        post.userId = userId;
        post.type = type;
        post.title = title;
        // Type 1 posts get one image path and other types none; in these tests type 1 marks a
        // picture set.
        if (type == 1) post.images.add("/files/a.png");
        State.get().posts.put(post.id, post);
        return post;
    }

    private static State.Notice notice(int ownerId, int type, int actorId, int postId, String content) {
        State.Notice notice = new State.Notice();
        notice.id = State.get().nextId();
        notice.ownerId = ownerId;
        notice.type = type;
        notice.actorId = actorId;
        notice.postId = postId;
        notice.content = content;
        State.get().notices.put(notice.id, notice);
        return notice;
    }

    private static State.Link link(java.util.List<State.Link> links, int userId, int targetId) {
        State.Link link = new State.Link();
        link.userId = userId;
        link.targetId = targetId;
        links.add(link);
        return link;
    }

    /** Starts the screen and waits until its first load has come back (its loading view is gone). */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        View loading = activity.findViewById(R.id.loading_layout);
        // A screen without a loading view returns at once. Otherwise the wait lasts until the view
        // turns GONE, meaning the first load has come back.
        if (loading != null) TestBackend.await(() -> loading.getVisibility() == View.GONE);
        return activity;
    }

    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        // The default intent names the class and carries no extras.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The list's row at index, laid out. */
    private static View row(Activity activity, int index) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.attention_list);
        // RecyclerView creates row views only when it is laid out. Measuring and laying it out at
        // 480 by 1600 makes the rows that fit exist, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // The index must be a row that fits within the 1600-pixel height, or there is no holder to
        // take the itemView from.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static int rows(Activity activity) {
        // This counts the adapter's items, including any not laid out on screen.
        return ((RecyclerView) activity.findViewById(R.id.attention_list)).getAdapter().getItemCount();
    }

    /** All texts shown in a view and its children. */
    private static String texts(View view) {
        // A TextView adds its text and a bar. A row holding a name view and a button view would
        // give "小红|关注|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited in order with no visibility check, so hidden text views add
            // their text too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // This clicks the positive button of the most recently shown AlertDialog, so it must
        // follow the click that opens the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, and it must match exactly; an earlier toast with the
        // same text does not end the wait.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent next(Activity activity) {
        // Each call takes the next intent off the shadow's queue, so a second call returns a later
        // start, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myHomeShowsProfileCountsAndUnreadBadge() throws Exception {
        me.describe = "签名";
        me.sex = "男";
        State.Post mine = post(1, 0, "我的文章");
        link(State.get().follows, 1, 2);
        link(State.get().collections, 1, post(2, 0, "她的文章").id);
        notice(1, 1, 2, mine.id, "写得好");
        // This notice is marked read, so the badge counts only the unread type-1 and type-4
        // notices: 2.
        notice(1, 3, 2, 0, "").read = true;
        notice(1, 4, 0, 0, "欢迎");
        login();
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        TestBackend.await(() -> "小明".equals(text(home, R.id.nickname)));
        assertEquals("签名", text(home, R.id.signname));
        // The counts expected are 1 post of my own (user 2's post is not counted), 1 follow, no
        // fans and 1 collection.
        assertEquals("1|1|0|1", text(home, R.id.text_publish_num) + "|" + text(home, R.id.text_attention_num) + "|"
                + text(home, R.id.text_fans_num) + "|" + text(home, R.id.text_collection_num));
        assertEquals("2", text(home, R.id.unRead));
        int[] entries = {R.id.liner_publish, R.id.liner_attention, R.id.liner_fans, R.id.liner_collection};
        Class<?>[] screens = {PublishActivity.class, AttentionActivity.class, FansActivity.class, CollectionActivity.class};
        // Each entry is paired with a screen by index, and next takes the intent that click
        // started before the following click.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void myHomeLoggedOutAsksForLogin() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // setUp does not log in, so the home screen shows the logged-out nickname and the avatar
        // opens the login dialog.
        assertEquals("请登录", text(home, R.id.nickname));
        home.findViewById(R.id.image_head).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void editProfileChangesEachOwnField() throws Exception {
        login();
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        TestBackend.await(() -> "小明".equals(text(home, R.id.nickname)));
        home.findViewById(R.id.bt_right_to).performClick();
        MyInformationActivity info = open(MyInformationActivity.class, next(home));
        assertEquals("小明", text(info, R.id.nickname));

        info.findViewById(R.id.text_nickname).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_nickname)).setText("大明");
        confirm();
        // The wait checks the User row in State, so it ends only once the server has stored the
        // new nickname.
        TestBackend.await(() -> "大明".equals(me.username));
        info.findViewById(R.id.text_signature).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_signature)).setText("新签名");
        confirm();
        TestBackend.await(() -> "新签名".equals(me.describe));
        // After the signature change the nickname still holds, so an edit of one field keeps the
        // others.
        assertEquals("大明", me.username);

        info.findViewById(R.id.text_sex).performClick();
        // Item 1 of the sex choice dialog is expected to store "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestBackend.await(() -> "女".equals(me.sex));
        info.findViewById(R.id.text_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 4 is May and the stored birthday is
        // 1990-05-01.
        date.updateDate(1990, 4, 1);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "1990-05-01".equals(me.birthday));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The information screen returns the same code MyHomeActivity uses for its edit request.
        assertEquals(MyHomeActivity.REQUEST_EDIT_INFO, shadowOf(info).getResultCode());
    }

    @Test
    public void editProfileWithoutSessionShowsServerMessage() throws Exception {
        MyInformationActivity info = open(MyInformationActivity.class);
        info.findViewById(R.id.text_nickname).performClick();
        // Confirming without a session is expected to show the server's login message as a toast.
        confirm();
        awaitToast("请先登录");
    }

    @Test
    public void changeAvatarUploadsCroppedPicture() throws Exception {
        login();
        // Storage and camera are granted here so the avatar tap opens the picker; the next test
        // shows the permission request taken instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyInformationActivity info = open(MyInformationActivity.class);
        info.findViewById(R.id.image_icon).performClick();
        Intent pick = next(info);
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("crop", false));

        File picture = File.createTempFile("avatar", ".png");
        // The temp file holds exactly three bytes, which the upload check below counts.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // This delivers result code 200 with the picked file's path under the key the screen
        // reads, as the picker would.
        shadowOf(info).receiveResult(pick, 200, new Intent().putExtra("PORTRAIT_FILE_PATH", picture.getPath()));
        awaitToast("修改成功");
        // The saved avatar path begins with "/files/", and the rest is the key into files. The
        // stored content there is 3 bytes long, the same as the bytes written.
        assertEquals(3, State.get().files.get(me.avatar.substring("/files/".length())).length);
    }

    @Test
    public void changeAvatarWithoutPermissionOpensNoPicker() throws Exception {
        MyInformationActivity info = open(MyInformationActivity.class);
        info.findViewById(R.id.image_icon).performClick();
        // With no permissions granted, the only started intent is the permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(info).getAction());
    }

    @Test
    public void messageCenterShowsBadgesAndPassesChildCountsBack() throws Exception {
        // This gives one comment notice and two collect notices, so the badges read 1 and 2,
        // follow stays hidden, and home shows 3.
        notice(1, 1, 2, 0, "");
        notice(1, 2, 2, 0, "");
        notice(1, 2, 2, 0, "");
        login();
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        TestBackend.await(() -> "3".equals(text(home, R.id.unRead)));
        home.findViewById(R.id.my_information).performClick();
        InformationActivity center = open(InformationActivity.class, next(home));
        assertEquals("1", text(center, R.id.unread_comment));
        assertTrue(center.findViewById(R.id.unread_comment).isShown());
        assertEquals("2", text(center, R.id.unread_collect));
        assertTrue(center.findViewById(R.id.unread_collect).isShown());
        assertEquals(View.GONE, center.findViewById(R.id.unread_follow).getVisibility());

        center.findViewById(R.id.btn_comment_me).performClick();
        Intent child = next(center);
        assertEquals(CommentMeActivity.class.getName(), child.getComponent().getClassName());
        // The child screen receives the comment badge's count as an int extra.
        assertEquals(1, child.getIntExtra("unread_comment", -1));
        // This plays the child's return: code 10, type 1 and no unread comments left, which hides
        // the comment badge.
        shadowOf(center).receiveResult(child, 10, new Intent().putExtra("type", 1).putExtra("unread_comment", 0));
        assertEquals(View.GONE, center.findViewById(R.id.unread_comment).getVisibility());
        // The center then sets its own result, code 104, carrying the counts still unread, such as
        // 2 collects.
        assertEquals(104, shadowOf(center).getResultCode());
        assertEquals(2, shadowOf(center).getResultIntent().getIntExtra("unread_collect", -1));
    }

    /** Lists the one notice the screen shows, opens it (expecting opened, or nothing), then clears the list. */
    private Activity listOpenClear(Class<? extends Activity> screen, int type, String shown, Class<?> opened) throws Exception {
        State.Post post = post(1, 0, "我的文章");
        // Only comment (type 1) and collect (type 2) notices point at the post. A type 4 notice
        // carries the system text shown in its row.
        State.Notice notice = notice(1, type, 2, type == 1 || type == 2 ? post.id : 0, type == 4 ? "系统通知" : "写得好");
        login();
        // All three unread extras are passed, so the same intent serves whichever of the four
        // screens is under test.
        Activity activity = open(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("unread_comment", 1).putExtra("unread_collect", 1).putExtra("unread_follow", 1));
        View row = row(activity, 0);
        assertTrue(texts(row), texts(row).contains(shown));
        // Listing alone marks the notice read, before any row is opened.
        assertTrue(notice.read);
        row.performClick();
        Intent intent = next(activity);
        // A null screen means the row must start nothing, as for system notices.
        if (opened == null) {
            assertNull(intent);
        } else {
            assertEquals(opened.getName(), intent.getComponent().getClassName());
            // A follower row opens user 2's page with id 2; comment and collect rows open the post
            // with its id.
            assertEquals(String.valueOf(opened == OtherPeopleActivity.class ? 2 : post.id), intent.getStringExtra("id"));
            // Opening a row sets result 10 with the notice type, so the message center can update
            // that badge.
            assertEquals(10, shadowOf(activity).getResultCode());
            assertEquals(type, shadowOf(activity).getResultIntent().getIntExtra("type", 0));
        }
        activity.findViewById(R.id.bt_right_to).performClick();
        confirm();
        awaitToast("清除成功");
        // Clearing removes the only notice in State, and the list ends empty.
        assertTrue(State.get().notices.isEmpty());
        assertEquals(0, rows(activity));
        return activity;
    }

    @Test
    public void commentsOnMyPostsListOpenAndClear() throws Exception {
        listOpenClear(CommentMeActivity.class, 1, "写得好", ArticalDetailActivity.class);
    }

    // opening one unread comment counts the other unread comments on that post as read too
    @Test
    public void openingACommentNoticeReadsTheUnreadOnesOnTheSamePost() throws Exception {
        // Both unread comments point at the same post, so opening one is expected to report 0
        // left, down from 2.
        State.Post post = post(1, 0, "我的文章");
        notice(1, 1, 2, post.id, "写得好");
        notice(1, 1, 2, post.id, "再看一遍");
        login();
        Activity activity = open(CommentMeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentMeActivity.class)
                .putExtra("unread_comment", 2));
        row(activity, 0).performClick();
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("unread_comment", -1));
    }

    @Test
    public void newFollowersListOpenAndClear() throws Exception {
        listOpenClear(AttentionMeActivity.class, 3, "小红", OtherPeopleActivity.class);
    }

    @Test
    public void collectionsOfMyPostsListOpenAndClear() throws Exception {
        listOpenClear(CollectionMeActivity.class, 2, "《我的文章》", ArticalDetailActivity.class);
    }

    @Test
    public void systemNoticesListAndClear() throws Exception {
        Activity activity = listOpenClear(SystemMeActivity.class, 4, "系统通知", null);
        // The back button also leaves type 4 in the result intent.
        activity.findViewById(R.id.bt_left_back).performClick();
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("type", 0));
    }

    /** Every list of the personal center tells an anonymous user to log in and shows its empty view. */
    @Test
    public void personalListsWithoutLoginShowMessageAndEmptyView() throws Exception {
        Class<?>[] screens = {CommentMeActivity.class, AttentionMeActivity.class, CollectionMeActivity.class, SystemMeActivity.class,
                AttentionActivity.class, FansActivity.class, CollectionActivity.class, PublishActivity.class};
        for (Class<?> screen : screens) {
            // Toasts are reset each time round, so the latest toast belongs to the screen just
            // opened.
            ShadowToast.reset();
            Activity activity = open(screen.asSubclass(Activity.class));
            // The screen's class name is the assertion message, naming the screen whose check
            // failed.
            assertEquals(screen.getName(), "请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.content_null).getVisibility());
        }
    }

    @Test
    public void myFollowingListOpensAndUnfollows() throws Exception {
        link(State.get().follows, 1, 2);
        login();
        AttentionActivity activity = open(AttentionActivity.class);
        View row = row(activity, 0);
        assertTrue(texts(row).contains("小红"));
        row.findViewById(R.id.fans_linear).performClick();
        assertEquals("2", next(activity).getStringExtra("id"));

        row.findViewById(R.id.attention_btn).performClick();
        // The title is checked before confirming, so this proves the button opened the unfollow
        // confirmation.
        assertEquals("确定取消关注?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        confirm();
        // The list is reloaded asynchronously, so the test waits until the row is gone before
        // checking State.
        TestBackend.await(() -> rows(activity) == 0);
        assertTrue(State.get().follows.isEmpty());
    }

    @Test
    public void myFansFollowBackToggles() throws Exception {
        link(State.get().follows, 2, 1);
        login();
        FansActivity activity = open(FansActivity.class);
        TextView button = (TextView) row(activity, 0).findViewById(R.id.attention_btn);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        TestBackend.await(() -> "已关注".equals(button.getText().toString()));
        // The follow-back must exist as a link from user 1 to user 2 in State, not only as button
        // text.
        assertNotNull(State.find(State.get().follows, 1, 2));
        button.performClick();
        TestBackend.await(() -> "关注".equals(button.getText().toString()));
        assertNull(State.find(State.get().follows, 1, 2));

        button.performClick(); // followed back again, then unfollowed on the fan's own page
        TestBackend.await(() -> "已关注".equals(button.getText().toString()));
        row(activity, 0).findViewById(R.id.fans_linear).performClick();
        Intent page = next(activity);
        OtherPeopleActivity fan = open(OtherPeopleActivity.class, page);
        fan.findViewById(R.id.bt_right_to).performClick();
        // The fan page's menu dialog offers follow/unfollow, and its click here removes the follow
        // made above.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_follow).performClick();
        awaitToast("取消关注");
        // The fan page's result is forwarded to the fans screen by hand, which is what makes it
        // refresh the button.
        shadowOf(activity).receiveResult(page, shadowOf(fan).getResultCode(), shadowOf(fan).getResultIntent());
        // The row is fetched again because the list may rebind its views after the result.
        TestBackend.await(() -> "关注".equals(((TextView) row(activity, 0).findViewById(R.id.attention_btn)).getText().toString()));
    }

    @Test
    public void myCollectionsListAndOpen() throws Exception {
        State.Post article = post(2, 0, "她的文章");
        State.Post pictures = post(2, 1, "她的图集");
        link(State.get().collections, 1, article.id);
        link(State.get().collections, 1, pictures.id);
        login();
        CollectionActivity activity = open(CollectionActivity.class);
        // The picture set was created later, so it is row 0 and the article is row 1.
        assertTrue(texts(row(activity, 0)).contains("她的图集"));
        row(activity, 1).performClick();
        Intent intent = next(activity);
        assertEquals(ArticalDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(article.id), intent.getStringExtra("id"));
    }

    // a page that failed to load, here for a lapsed session, comes with the next load-more
    @Test
    public void aFailedPageComesWithTheNextLoadMore() throws Exception {
        // Eleven of each means a first page of 10 and a second page of 1 on both screens.
        for (int i = 0; i < 11; i++) {
            link(State.get().collections, 1, post(2, 0, "文章" + i).id);
            notice(1, 4, 0, 0, "通知" + i);
        }
        login();
        CollectionActivity collections = open(CollectionActivity.class);
        SystemMeActivity notices = open(SystemMeActivity.class);
        // Clearing server sessions makes the next page request fail while the screens still think
        // they are logged in.
        State.get().sessions.clear();
        ShadowToast.reset();
        collections.onLoadMore();
        notices.onLoadMore();
        // The wait expects two toasts, one per screen.
        TestBackend.await(() -> ShadowToast.shownToastCount() == 2); // 请先登录, on both
        login();
        collections.onLoadMore();
        notices.onLoadMore();
        // The failed second page is requested again by this load-more, and each adapter reaches 12
        // items.
        TestBackend.await(() -> rows(collections) == 12 && rows(notices) == 12);
    }

    @Test
    public void myPostsListOpenAndDelete() throws Exception {
        State.Post article = post(1, 0, "我的文章");
        State.Post pictures = post(1, 1, "我的图集");
        login();
        PublishActivity activity = open(PublishActivity.class);
        // Pictures has the higher id, so it is row 0 and the article is row 1.
        assertTrue(texts(row(activity, 1)).contains("我的文章"));
        row(activity, 1).performClick();
        assertEquals(String.valueOf(article.id), next(activity).getStringExtra("id"));
        row(activity, 0).performClick();
        // A type 1 post opens the picture detail screen rather than the article screen.
        assertEquals(PictureDetailActivity.class.getName(), next(activity).getComponent().getClassName());

        row(activity, 0).findViewById(R.id.position_id).performClick();
        confirm();
        awaitToast("删除成功");
        assertFalse(State.get().posts.containsKey(pictures.id));
        // Deleting from row 0 removes the picture set from State, and the adapter is left with 2
        // items.
        assertEquals(2, rows(activity));
    }

    // publishing from my posts lists them again from the first page
    @Test
    public void myPostsReloadFromTheFirstPageAfterPublishing() throws Exception {
        // Eleven posts plus one load-more bring the adapter to 12 items.
        for (int i = 0; i < 11; i++) post(1, 0, "文章" + i);
        login();
        PublishActivity activity = open(PublishActivity.class);
        activity.onLoadMore();
        TestBackend.await(() -> rows(activity) == 12);
        // Choice 1 starts the publish screen. The post added to State afterwards plays the
        // published one, and result 103 delivered on that intent triggers the reload.
        activity.onPublishChoice(1);
        post(1, 0, "新文章");
        shadowOf(activity).receiveResult(next(activity), 103, new Intent());
        TestBackend.await(() -> texts(row(activity, 0)).contains("新文章"));
        // The count falls from 12 to 11 with the new post on top, so the list was replaced from
        // page 1 rather than appended.
        assertEquals(11, rows(activity));
    }

    @Test
    public void earningsLeadToStatistics() throws Exception {
        // No login is done here; the earnings and statistics screens only need their titles.
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.setting_btn_profit).performClick();
        ProfitActivity profit = Robolectric.buildActivity(ProfitActivity.class, next(home)).setup().get();
        assertEquals("我的收益", text(profit, R.id.title_view));
        profit.findViewById(R.id.profit_statistics).performClick();
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, next(profit)).setup().get();
        assertEquals("统计", text(statistics, R.id.title_view));
    }

    @Test
    public void authenticationOpensItsForm() throws Exception {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.setting_btn_identification).performClick();
        AuthenticationActivity activity = open(AuthenticationActivity.class, next(home));
        // Clicking open_ok hides the open_linear section and shows the submit button.
        activity.findViewById(R.id.open_ok).performClick();
        assertEquals("认证", text(activity, R.id.title_view));
        assertEquals(View.GONE, activity.findViewById(R.id.open_linear).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submit).getVisibility());
    }
}
