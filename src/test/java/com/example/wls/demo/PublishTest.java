/*
 * Robolectric tests that drive the app's publishing screens end to end: the article editor, the
 * picture-post screen, the category picker, the draft box and the publish choice on the main
 * screen. Each test starts activities, clicks their views and hands activity results back by hand,
 * because Robolectric records started intents but never launches them. Tests then check toasts,
 * dialogs, the editor's last evaluated JavaScript, the draft database, and the posts and files
 * held in the test backend's State. setUp resets the backend, seeds user 14 and empties that
 * user's drafts. Waits on background work go through TestBackend.await.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import bean.AllClassBean;
import bean.DynamicBean;
import bean.NewsBean;

import com.google.gson.reflect.TypeToken;

import db.PushCache;
import db.PushCacheHelper;

import dialog.BottomMenuDialog;
import dialog.PublishChoiceDialog;
import dialog.UploadSuccessDialog;

import imagelib.SelectPictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.ApiEndpoints.ApiPath;
import util.UserSession;

import widget.LinkDialog;

/** Articles, the editor, pictures, categories, drafts and picture posts. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Id of the seeded author; the session, the backend's user table and the draft database all
     * key on it, the last two through its string form "14".
     */
    private static final int USER = 14;

    @Before
    public void setUp() throws Exception {
        // The reset comes before seeding, so users, posts and files from an earlier test cannot
        // reach this one; several tests assert exact post and file counts.
        TestBackend.reset();
        // Storage and camera are granted up front. READ_EXTERNAL_STORAGE is left out so the picker
        // test can watch it being requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // This record's mobile and password are the ones logIn sends, so a login succeeds only
        // against this seeded user.
        State.User user = new State.User();
        user.id = USER;
        user.mobile = "13800000014";
        user.password = "secret";
        user.username = "作者";
        State.get().users.put(USER, user);
        UserSession.getInstance().setUserId(String.valueOf(USER));
        // the database helper outlives a test
        PushCacheHelper drafts = new PushCacheHelper(RuntimeEnvironment.getApplication());
        // deletePush takes a draft's save time as its key, so each of this user's drafts is
        // removed by the time it was stored.
        for (PushCache draft : drafts.searchAllPush(String.valueOf(USER))) drafts.deletePush(draft.getCurrent_time());
    }

    @After
    public void tearDown() {
        // Only the validation test sets this property; clearing it keeps the empty city from
        // reaching later tests.
        System.clearProperty("baidu.location.city");
    }

    /** Logs in as LogonDialog does: LOGIN sets the session cookie, then the session is marked. */
    private static void logIn() throws Exception {
        // The credentials match the user seeded in setUp.
        ArticleFixture.call(true, ApiPath.LOGIN, String.class, "login_type", "1", "mobile", "13800000014", "password", "secret");
        // Marking the session without the LOGIN call leaves the server with no session; the
        // refusal test relies on exactly that gap.
        UserSession.getInstance().setLoggedIn(true);
    }

    /** The editor's page has loaded (Robolectric runs no page), so its commands reach the page. */
    private static RichEditor readyEditor(Activity activity) {
        RichEditor editor = (RichEditor) activity.findViewById(R.id.editor);
        // Firing onPageFinished by hand runs the editor's page-loaded handling. Without it,
        // commands sent to the editor would not reach the page.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        // idleFor also runs main-looper tasks due within the next 200 ms, not just those already
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        return editor;
    }

    /** What the editor's page reports when the user has typed this content. */
    @SuppressWarnings("deprecation")
    private static void type(RichEditor editor, String html) {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    /** Dialog buttons report through the main looper. */
    private static void clickYes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String js(RichEditor editor) {
        // Only the most recent script is kept, so each toolbar check must read it right after its
        // own click.
        return shadowOf(editor).getLastEvaluatedJavascript();
    }

    private static String text(Object from, int id) {
        // Accepts an activity or a dialog; any other object fails the cast to Dialog.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((Dialog) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String picture(String name) throws Exception {
        // Files share the cache directory, so reusing a name overwrites the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG gives the upload and compression code a file it can decode. The
            // returned absolute path is the form the picker's results carry.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views exist and can be clicked right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ClassificationActivity openCategories(Activity from) throws Exception {
        from.findViewById(R.id.location_btn).performClick();
        // The category screen is built from the intent the button recorded, since Robolectric does
        // not start it.
        ClassificationActivity categories = start(ClassificationActivity.class, shadowOf(from).getNextStartedActivity());
        // The grid fills only once the category list arrives, so the wait must end before callers
        // read names or positions.
        TestBackend.await(() -> categories.gridView.getCount() > 0);
        return categories;
    }

    private static List<String> names(AdapterView<?> view) {
        List<String> names = new ArrayList<>();
        // Every item is taken to be an AllClassBean; names keep the grid's order.
        for (int i = 0; i < view.getCount(); i++) names.add(((AllClassBean) view.getItemAtPosition(i)).getName());
        return names;
    }

    /** Picks a category on the grid and hands the result back as the system would. */
    private static void chooseCategory(Activity from, String name) throws Exception {
        ClassificationActivity categories = openCategories(from);
        // A name not on the grid gives index -1.
        categories.gridView.performItemClick(null, names(categories.gridView).indexOf(name), 0);
        // receiveResult matches the categories' starting intent to recover the request code, then
        // calls the caller's onActivityResult with the code and data the category screen set.
        shadowOf(from).receiveResult(categories.getIntent(), shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T awaitDialog(Class<T> type) throws Exception {
        // Waits until the latest dialog has the wanted type, since it may appear only after a
        // backend reply. A matching dialog left over from earlier in the same test satisfies the
        // wait at once.
        TestBackend.await(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return (T) ShadowDialog.getLatestDialog();
    }

    private static State.Post onlyPost() {
        // Fails unless exactly one post exists, so a publish that sent twice or not at all shows
        // up here.
        assertEquals(1, State.get().posts.size());
        return State.get().posts.values().iterator().next();
    }

    private static PushArticleActivity articleReadyToPublish(String title, String html, String category) throws Exception {
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        // The editor must report its page loaded before typing is simulated.
        type(readyEditor(push), html);
        setText(push, R.id.push_title, title);
        // The category comes last because it opens another screen and feeds its result back into
        // this one.
        chooseCategory(push, category);
        return push;
    }

    @Test
    public void publishButtonOffersArticleOrPicturePost() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.push_img_btn).performClick();
        // The first choice on the publish dialog opens the article editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_article).performClick();
        assertEquals(PushArticleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.push_img_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PublishChoiceDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_picture).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        // The picture-post path starts the picker with noResult set and a limit of 25, the same
        // limit the picture grid enforces.
        assertTrue(picker.getBooleanExtra("noResult", false));
        assertEquals(25, picker.getIntExtra("intent_max_num", 0));

        // a new user: the picker asks for storage, then lists the phone's pictures
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        SelectPictureActivity pictures = start(SelectPictureActivity.class, picker);
        // The picker asks only for read access to storage, which setUp did not grant.
        ShadowActivity.PermissionsRequest request = shadowOf(pictures).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric shows no permission prompt, so the test grants the permission and delivers
        // the answer itself.
        pictures.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // One cell, because PhonePictures answers every query with a single row.
        assertEquals(1, ((GridView) pictures.findViewById(R.id.imagelib_grid)).getCount());
    }

    /** The media store of a phone with one picture. */
    public static class PhonePictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor.addRow needs one value per column, so this stub works only for
            // one-column projections. The single value is a path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Read-only stub: no type, inserts return null and deletes and updates report zero
            // rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void publishedArticleAppearsInItsChannelAndInMyPosts() throws Exception {
        logIn();
        PushArticleActivity push = articleReadyToPublish("赣南脐橙", "<p>甜</p>", "美食");
        // The chosen category's name is shown on the article screen once its result is received.
        assertEquals("美食", text(push, R.id.loca_text));
        push.findViewById(R.id.push_btn).performClick();

        UploadSuccessDialog done = awaitDialog(UploadSuccessDialog.class);
        State.Post post = onlyPost();
        // Type 0 marks an article; picture posts are type 1. The category name 美食 arrives as id 4,
        // and the title and HTML are stored exactly as typed.
        assertEquals(Arrays.asList(0, USER, 4, "赣南脐橙", "<p>甜</p>", "360700"),
                Arrays.asList(post.type, post.userId, post.classifyId, post.title, post.content, post.area));
        // The share link the dialog shows ends in the new post's id.
        assertTrue(text(done, R.id.upload_url).endsWith("/page/post/" + post.id));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // 103 is the result code the publish screen must report after a successful upload.
        assertEquals(103, shadowOf(push).getResultCode());
        // The new article is first in its area and category listing, and first among the logged-in
        // user's own posts.
        List<NewsBean> news = ArticleFixture.call(false, ApiPath.NEWS_LIST, new TypeToken<List<NewsBean>>() {}.getType(), "areaname", "360700", "classify", "4", "page", "1");
        assertEquals("赣南脐橙", news.get(0).getTitle());
        List<DynamicBean> mine = ArticleFixture.call(false, ApiPath.DYNAMIC_LIST, new TypeToken<List<DynamicBean>>() {}.getType(), "page", "1");
        assertEquals(post.id, mine.get(0).getId());

        // Closing the success dialog finishes the editor once the main looper has run.
        done.findViewById(R.id.upload_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isFinishing());
    }

    @Test
    public void articleWithoutContentIsNotSent() throws Exception {
        logIn();
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        // The editor is ready but nothing is typed, so the content check fails even with a title
        // and a login.
        readyEditor(push);
        setText(push, R.id.push_title, "空文章");
        push.findViewById(R.id.push_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(State.get().posts.isEmpty());
    }

    @Test
    public void publishChecksTitleContentAndCategoryInOrderOnBothScreens() throws Exception {
        System.setProperty("baidu.location.city", ""); // the screens' location fix has no address
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        RichEditor editor = readyEditor(push);
        // With everything empty, only the title is reported, so the title is checked first.
        push.findViewById(R.id.push_btn).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        setText(push, R.id.push_title, "标题");
        type(editor, "<p>正文</p>");
        push.findViewById(R.id.push_btn).performClick();
        // With title and content set, the missing category is reported next; no login is needed to
        // reach these checks.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        PushPicturesActivity pics = start(PushPicturesActivity.class, new Intent());
        setText(pics, R.id.push_title, "图集");
        pics.findViewById(R.id.bt_right_to).performClick();
        // The picture screen's title is set but it has no pictures, so the picture check fires and
        // nothing is sent.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(State.get().posts.isEmpty());
    }

    @Test
    public void loggedOutWriterGetsLoginDialogAndServerRefusalsAreToasted() throws Exception {
        PushArticleActivity push = articleReadyToPublish("标题", "<p>正文</p>", "旅游");
        push.findViewById(R.id.push_btn).performClick();
        // With a complete article but no login, publishing shows the login dialog instead of
        // sending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        push.findViewById(R.id.btn_photo).performClick();
        // The photo button is blocked the same way: no picker is started.
        assertNull(shadowOf(push).getNextStartedActivity());

        // the app believes it is logged in, the server has no session for it
        UserSession.getInstance().setLoggedIn(true);
        push.findViewById(R.id.push_btn).performClick();
        // The server's refusal comes back asynchronously and is shown as a toast.
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast makes the next wait see a fresh refusal, not the previous one.
        ShadowToast.reset();
        push.findViewById(R.id.btn_photo).performClick();
        // Result code 200 with one picture path is what the photo button's picker hands back; the
        // upload is then refused.
        shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivity(), 200, new Intent().putExtra("intent_selected_picture", picture("p.png")));
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(State.get().posts.isEmpty());
        assertEquals(1, State.get().files.size()); // only the seeded apk
    }

    @Test
    public void toolbarButtonsReachTheEditor() {
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        RichEditor editor = readyEditor(push);
        Object[][] buttons = {
                {R.id.action_undo, "RE.setBullets()"}, {R.id.action_redo, "RE.redo()"},
                {R.id.action_bold, "RE.setBold()"}, {R.id.action_italic, "RE.setItalic()"},
                {R.id.action_xiaxian, "RE.setUnderline()"}, {R.id.action_ziti, "RE.setTextColor('#FF0000')"},
                {R.id.action_beijing, "RE.setTextBackgroundColor('#FFF59D')"}, {R.id.action_heading1, toggle("h2", "RE.setHeading('2')")},
                {R.id.action_heading2, toggle("h3", "RE.setHeading('3')")}, {R.id.action_heading3, toggle("h4", "RE.setHeading('4')")},
                {R.id.action_heading4, toggle("h5", "RE.setHeading('5')")}, {R.id.action_blockquote, toggle("blockquote", "RE.setBlockquote()")},
                {R.id.action_strikethrough, "RE.setStrikeThrough()"}, {R.id.left_change, "RE.setJustifyLeft()"},
                {R.id.center_change, "RE.setJustifyCenter()"}, {R.id.right_change, "RE.setJustifyRight()"}};
        for (Object[] button : buttons) {
            push.findViewById((Integer) button[0]).performClick();
            // Each button sends exactly one command, wrapped as "javascript:<command>;".
            assertEquals("javascript:" + button[1] + ";", js(editor));
        }
        // headings exclude each other: only the last one chosen stays lit
        assertEquals(R.drawable.h1, background(push, R.id.action_heading1_img));
        // The last heading clicked is lit and heading 1 is back to plain; bold stays lit from its
        // own click.
        assertEquals(R.drawable.h4_to, background(push, R.id.action_heading4_img));
        assertEquals(R.drawable.b1_to, background(push, R.id.action_bold_img));

        // This button clears formatting, which also returns each formatting icon to its plain
        // drawable.
        push.findViewById(R.id.btn_line).performClick();
        for (int[] icon : new int[][]{{R.id.action_bold_img, R.drawable.b1}, {R.id.action_italic_img, R.drawable.italics},
                {R.id.action_xiaxian_img, R.drawable.img_xiaxian}, {R.id.action_ziti_img, R.drawable.a1},
                {R.id.action_beijing_img, R.drawable.img_beijing}, {R.id.action_heading4_img, R.drawable.h4},
                {R.id.action_strikethrough_img, R.drawable.font}}) {
            assertEquals(icon[1], background(push, icon[0]));
        }
        push.findViewById(R.id.action_move).performClick();
        // The move button swaps its own image, not its background.
        assertEquals(R.drawable.img_cela2, shadowOf(((android.widget.ImageView) push.findViewById(R.id.action_move)).getDrawable()).getCreatedFromResId());
    }

    /** The JavaScript that sets the block, or turns it back into a paragraph when it already is that block. */
    private static String toggle(String tag, String command) {
        // For example, toggle("h3", "RE.setHeading('3')") resets an h3 block to a paragraph and
        // otherwise sets heading 3.
        return "if (document.queryCommandValue('formatBlock') == '" + tag + "') document.execCommand('formatBlock', false, '<p>'); else " + command;
    }

    @Test
    public void clearFormatTurnsTheLitHeadingBackIntoAParagraph() {
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        RichEditor editor = readyEditor(push);
        push.findViewById(R.id.action_heading2).performClick();
        push.findViewById(R.id.btn_line).performClick();
        // The heading-2 button's toggle is sent again; since the block already matches h3, it
        // turns back into a paragraph.
        assertEquals("javascript:" + toggle("h3", "RE.setHeading('3')") + ";", js(editor));
        assertEquals(R.drawable.h2, background(push, R.id.action_heading2_img));
    }

    private static int background(Activity activity, int id) {
        // Compares icons by the drawable resource they were created from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pickedPictureIsUploadedIntoTheArticleAndPublishedWithIt() throws Exception {
        logIn();
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        RichEditor editor = readyEditor(push);
        push.findViewById(R.id.btn_photo).performClick();
        Intent picker = shadowOf(push).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        // The article editor lets the picker return a single picture.
        assertEquals(1, picker.getIntExtra("intent_max_num", 0));
        shadowOf(push).receiveResult(picker, 200, new Intent().putExtra("intent_selected_picture", picture("a.png")));

        // The insert is evaluated only after the upload returns, hence the wait.
        TestBackend.await(() -> js(editor).startsWith("javascript:RE.insertImage('"));
        // The URL sits between the first pair of quotes: "javascript:RE.insertImage('u', ...)"
        // splits to "u" at index 1.
        String url = js(editor).split("'")[1];
        // The last path segment names the stored file in the backend.
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(State.get().files.containsKey(name));

        // The typed HTML carries the uploaded URL in an img tag; the published post's image list
        // is expected to hold exactly that URL.
        type(editor, "<p>看图</p><img src=\"" + url + "\" alt=\"dachshund\"><br>");
        setText(push, R.id.push_title, "有图");
        chooseCategory(push, "旅游");
        push.findViewById(R.id.push_btn).performClick();
        awaitDialog(UploadSuccessDialog.class);
        assertEquals(Arrays.asList(url), onlyPost().images);
    }

    @Test
    public void linkFromTheBottomMenuIsInsertedIntoTheEditor() {
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        RichEditor editor = readyEditor(push);
        // The first pass uses an empty URL, the second a real one.
        for (String url : new String[]{"", "https://example.org/gannan"}) {
            push.findViewById(R.id.btn_link).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof BottomMenuDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.menu_link).performClick();
            LinkDialog link = (LinkDialog) ShadowDialog.getLatestDialog();
            ((EditText) link.findViewById(R.id.link_title)).setText("橙子");
            ((EditText) link.findViewById(R.id.link_url)).setText(url);
            link.findViewById(R.id.link_ok).performClick();
            // The link dialog closes in both cases.
            assertFalse(link.isShowing());
        }
        // insertLink takes the URL first and the title second.
        assertEquals("javascript:RE.insertLink('https://example.org/gannan', '橙子');", js(editor));
    }

    @Test
    public void categorySearchPicksAMatchAndArticlesCannotTakePictureCategories() throws Exception {
        for (String name : new String[]{"最热", "最新"}) { // dropped ones, side by side and last
            State.Classify classify = new State.Classify();
            // Ids continue from the current count, which assumes the existing categories use ids 1
            // to n without gaps.
            classify.id = State.get().classifies.size() + 1;
            classify.name = name;
            State.get().classifies.put(classify.id, classify);
        }
        PushPicturesActivity pics = start(PushPicturesActivity.class, new Intent());
        // The picture screen lists six categories and leaves out the two just added.
        assertEquals(Arrays.asList("专题", "图片", "美食", "旅游", "生活", "教育"), names(openCategories(pics).gridView));

        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        ClassificationActivity categories = openCategories(push);
        // The article screen also leaves out 图片, so articles cannot take the picture category.
        assertEquals(Arrays.asList("专题", "美食", "旅游", "生活", "教育"), names(categories.gridView));
        setText(categories, R.id.search_edit, "火星");
        categories.findViewById(R.id.bt_right_to).performClick();
        // A search with no match shows a toast.
        assertEquals("没有搜索结果", ShadowToast.getTextOfLatestToast());

        // Typing alone brings up the result list and hides the grid; no search button press is
        // needed.
        setText(categories, R.id.search_edit, "旅");
        ListView results = (ListView) categories.findViewById(R.id.push_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, categories.gridView.getVisibility());
        assertEquals(1, results.getCount());
        // A fresh row view is built from the adapter, and its add button returns the match as the
        // result.
        results.getAdapter().getView(0, null, results).findViewById(R.id.class_add).performClick();
        shadowOf(push).receiveResult(categories.getIntent(), shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("旅游", text(push, R.id.loca_text));
        // The category id is kept as a string: 旅游 is "5".
        assertEquals("5", push.classifyId);
    }

    private static AlertDialog pressBack(PushArticleActivity push) {
        // Both key events are sent, as a real press would deliver them.
        push.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        push.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Null when no alert dialog has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View draftRow(DraftBoxActivity box, int position, int id) {
        ListView list = (ListView) box.findViewById(R.id.draft_listview);
        // The row is built fresh by the adapter, not taken from the screen, so its buttons carry
        // the adapter's listeners.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void backKeySavesADraftThatTheDraftBoxReopensAndUpdates() throws Exception {
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        assertNull(pressBack(push)); // nothing written yet: no offer
        assertTrue(push.isFinishing());
        PushArticleActivity draft = articleReadyToPublish("半成品", "<p>草稿</p>", "生活");
        // With a title, content and category present, back offers to save a draft.
        AlertDialog offer = pressBack(draft);
        assertEquals("文章还没有发布，您是否保存到草稿箱？", shadowOf(offer).getTitle().toString());
        assertFalse(draft.isFinishing()); // the offer waits for an answer
        clickYes(offer);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        // 12 is the result code the editor sets after saving a draft.
        assertEquals(12, shadowOf(draft).getResultCode());
        assertTrue(draft.isFinishing());

        DraftBoxActivity box = start(DraftBoxActivity.class, new Intent());
        assertEquals("半成品", ((TextView) draftRow(box, 0, R.id.box_title)).getText().toString());
        // The modify button reopens the editor with an intent that carries the draft.
        draftRow(box, 0, R.id.box_modify).performClick();
        Intent reopen = shadowOf(box).getNextStartedActivity();
        PushArticleActivity again = start(PushArticleActivity.class, reopen);
        // Title, HTML and category all come back from the draft.
        assertEquals(Arrays.asList("半成品", "<p>草稿</p>", "生活"),
                Arrays.asList(text(again, R.id.push_title), again.editor.getHtml(), text(again, R.id.loca_text)));

        setText(again, R.id.push_title, "成品");
        clickYes(pressBack(again));
        // Passing the editor's result back makes the box reload its list.
        shadowOf(box).receiveResult(reopen, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("成品", ((TextView) draftRow(box, 0, R.id.box_title)).getText().toString());
        // Saving again replaces the reopened draft rather than adding another one.
        assertEquals(1, new PushCacheHelper(box).searchAllPush(String.valueOf(USER)).size());
    }

    @Test
    public void draftBoxDeletesADraftAndDropsOneThatWasPublished() throws Exception {
        PushCacheHelper drafts = new PushCacheHelper(RuntimeEnvironment.getApplication());
        DraftBoxActivity empty = start(DraftBoxActivity.class, new Intent());
        // An empty draft box shows the placeholder view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.content_null).getVisibility());

        long saved = System.currentTimeMillis(); // drafts are found by this time alone
        drafts.intsertPush(String.valueOf(USER), "甲", "<p>a</p>", "4", "美食", saved);
        // One millisecond later keeps the two keys distinct.
        drafts.intsertPush(String.valueOf(USER), "乙", "<p>b</p>", "5", "旅游", saved + 1);
        DraftBoxActivity box = start(DraftBoxActivity.class, new Intent());
        // Row 0 holds 甲, the draft saved first.
        draftRow(box, 0, R.id.box_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the draft's title.
        assertEquals("您确定删除 《甲》 这条文章？", shadowOf(ask).getTitle().toString());
        clickYes(ask);
        assertEquals(1, drafts.searchAllPush(String.valueOf(USER)).size());

        logIn();
        draftRow(box, 0, R.id.box_modify).performClick();
        Intent reopen = shadowOf(box).getNextStartedActivity();
        PushArticleActivity push = start(PushArticleActivity.class, reopen);
        push.findViewById(R.id.push_btn).performClick();
        awaitDialog(UploadSuccessDialog.class);
        // The reopened draft 乙 is published unedited, with its stored category "5" as id 5.
        assertEquals(Arrays.asList("乙", 5), Arrays.asList(onlyPost().title, onlyPost().classifyId));
        shadowOf(box).receiveResult(reopen, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        // Once the published result reaches the box, the draft is removed and the empty view
        // returns.
        assertTrue(drafts.searchAllPush(String.valueOf(USER)).isEmpty());
        assertEquals(View.VISIBLE, box.findViewById(R.id.content_null).getVisibility());
    }

    @Test
    public void picturePostUploadsEachCompressedPictureAndSharesItsLink() throws Exception {
        logIn();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")));
        PushPicturesActivity pics = start(PushPicturesActivity.class, new Intent().putExtra("intent_selected_picture", picked));
        // Picked pictures become selected files only after compression.
        TestBackend.await(() -> pics.selectedFiles.size() == 2);
        TestBackend.await(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains("ImageCompressTask"))); // its thread ends
        setText(pics, R.id.push_title, "赣州夜景");
        assertEquals("4", text(pics, R.id.id_number_tv));
        chooseCategory(pics, "图片");
        pics.findViewById(R.id.bt_right_to).performClick();

        UploadSuccessDialog done = awaitDialog(UploadSuccessDialog.class);
        State.Post post = onlyPost();
        // Type 1 marks a picture post; 图片 is category 3; both pictures were uploaded.
        assertEquals(Arrays.asList(1, USER, 3, "赣州夜景", 2), Arrays.asList(post.type, post.userId, post.classifyId, post.title, post.images.size()));
        assertTrue(text(done, R.id.upload_url).endsWith("/page/post/" + post.id));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(103, shadowOf(pics).getResultCode());
    }

    @Test
    public void pictureGridAddsMorePicturesDeletesOneAndStopsAt25() throws Exception {
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("a.png")));
        PushPicturesActivity pics = start(PushPicturesActivity.class, new Intent().putExtra("intent_selected_picture", picked));
        AdapterView<?> grid = (AdapterView<?>) pics.findViewById(R.id.img_grid_view);
        // With one picture, position 1 is the add cell; it opens the picker with 24 places, that
        // is 25 minus 1.
        grid.performItemClick(null, 1, 0);
        Intent picker = shadowOf(pics).getNextStartedActivity();
        assertEquals(24, picker.getIntExtra("intent_max_num", 0));
        // RESULT_OK with a list of paths adds them to the grid once they are compressed.
        shadowOf(pics).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList(picture("b.png")))));
        TestBackend.await(() -> pics.selectedFiles.size() == 2);
        assertEquals(2, pics.pictures.size());

        // Tapping a picture asks before deleting it.
        grid.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这张图片？", shadowOf(ask).getTitle().toString());
        clickYes(ask);
        // Only b.png remains, with the same cache-directory path.
        assertEquals(Arrays.asList(picked.get(0).replace("a.png", "b.png")), pics.pictures);
        assertEquals(1, pics.selectedFiles.size());

        // Position 25 is past the limit and only shows the toast.
        grid.performItemClick(null, 25, 0);
        assertEquals("最多25张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardHidesTheCategoryButtonWhileItIsUp() {
        PushArticleActivity push = start(PushArticleActivity.class, new Intent());
        PushPicturesActivity pics = start(PushPicturesActivity.class, new Intent());
        for (Activity screen : new Activity[]{push, pics}) {
            View root = screen.getWindow().getDecorView();
            // the window grows past its visible frame by the keyboard's height
            screen.getWindow().setLayout(root.getWidth(), root.getHeight() + 600);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.location_btn).getVisibility()); // the UI goes on meanwhile
            // The button hides only after a delay of up to 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, screen.findViewById(R.id.location_btn).getVisibility());
            // Restoring the full size brings the button back after the same delay.
            screen.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.location_btn).getVisibility());
        }
    }
}
