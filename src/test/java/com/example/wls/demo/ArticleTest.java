/*
 * Robolectric tests drive the article detail screen, the image pager it opens and the picture-post
 * screen against the in-process test backend. The fixtures and helpers used here (article, author,
 * reader, open, logIn, awaitToast, lastNotice, loginDialogShown) come from ArticleFixture. Each
 * test seeds backend records through State.get(), builds an activity and clicks its views. It then
 * waits with TestBackend.await for the asynchronous answer before checking views, toasts, dialogs
 * and the records the backend kept. Where an action is undone, the matching State collection is
 * checked empty again.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import com.lzy.okhttputils.OkHttpUtils;

import db.DBHelper;

import dialog.ShareDialog;

import imagelib.ImagePagerActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import javax.imageio.ImageIO;

import myview.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.ApiEndpoints;

/** Reading an article, its images, a picture post, praise, collect, follow, comment, share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends ArticleFixture {

    /**
     * Reads the whole response body over real HTTP: the "\A" delimiter matches only at the start
     * of input, so next() returns everything as one token.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void readArticleLoadsItsPageAndRevealsTheBottomBarWhenThePageFinishes() throws Exception {
        // One comment is stored first so that the wait further down has exactly one entry to
        // expect.
        ArticleCommentTest.comment(article, reader, "好");
        ArticalDetailActivity activity = open(article);
        assertEquals("赣南小编", text(activity, R.id.text_name));
        assertEquals("0人关注", text(activity, R.id.title_view));
        // Opening the screen counts one view on the stored post.
        assertEquals(1, article.countView);
        WebView webView = activity.findViewById(R.id.editor);
        // The WebView is only given a URL under Robolectric, so the page content is fetched
        // separately and checked for the article body.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(get(url).contains("<p>红叶满山</p>"));

        // The comment list must have arrived before the page is finished, or the reveal below
        // would race the load.
        TestBackend.await(() -> activity.commentListBeanList.size() == 1);
        // Robolectric never renders the page, so the page-finished callback is called by hand with
        // the same URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.discuss_Linear.getVisibility()); // the UI goes on meanwhile
        // Advancing the main looper 500 ms runs the delayed reveal; after it the comment bar and
        // the share button both show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.discuss_Linear.getVisibility());
        assertEquals(View.VISIBLE, activity.id_share.getVisibility());
    }

    @Test
    public void deletedPostClosesTheArticleAndThePictureScreenAndOffersNoShare() throws Exception {
        logIn(reader);
        // Removing the post makes the detail request answer as deleted, so the screen finishes on
        // open.
        State.get().posts.remove(article.id);
        ArticalDetailActivity closed = open(article);
        assertTrue(closed.isFinishing());
        assertEquals("该图集已被作者删除", ShadowToast.getTextOfLatestToast());
        // Clicks on the finishing screen must do nothing: no share dialog is shown and no activity
        // is started by any of the four buttons.
        closed.findViewById(R.id.detail_share).performClick();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        closed.findViewById(R.id.detail_bishi_linear).performClick(); // no article: no report, no follow
        closed.findViewById(R.id.btn_attention_detail).performClick();
        closed.findViewById(R.id.detail_collection).performClick();
        assertTrue(shadowOf(closed).getNextStartedActivity() == null);

        // The picture screen takes the id as a string extra; it finishes only after its own
        // request fails, hence the wait.
        Intent intent = new Intent().putExtra("id", String.valueOf(article.id));
        PictureDetailActivity pictures = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        TestBackend.await(pictures::isFinishing);
    }

    @Test
    public void imageTapInThePageOpensThePagerWhereALongPressSavesItUnlessItFailedToLoad() throws Exception {
        // A real PNG is stored under leaf.png so the pager can decode it; none.png is never
        // stored, so its download fails.
        State.get().files.put("leaf.png", png());
        ArticalDetailActivity activity = open(article);
        ImagePagerActivity missing = tapImage(activity, ApiEndpoints.BASE + "/files/none.png");
        awaitToast("下载错误");
        // The dialog count is taken so the long press on the failed image can be shown to add no
        // save sheet.
        int dialogs = ShadowDialog.getShownDialogs().size();
        longPress(missing);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        ImagePagerActivity pager = tapImage(activity, ApiEndpoints.BASE + "/files/leaf.png");
        // A single tapped image gives an indicator of one page out of one.
        assertEquals("1/1", text(pager, R.id.imagelib_indicator));
        Fragment page = pager.getSupportFragmentManager().getFragments().get(0);
        // The page fragment keeps its decoded image in a private field. Saving is only tried once
        // that field is set, since the save sheet appears only for a loaded image.
        Field bitmap = page.getClass().getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        TestBackend.await(() -> field(bitmap, page) != null);
        longPress(pager);
        // The save action in the sheet writes the bitmap and reports success by toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.imagelib_save).performClick();
        awaitToast("图片保存成功！");
    }

    /** Calls the page's JavaScript bridge as the onclick the page gets calls it, and opens the pager it starts. */
    static ImagePagerActivity tapImage(ArticalDetailActivity activity, String src) {
        ((ArticalDetailActivity.ImageJsBridge) shadowOf((WebView) activity.findViewById(R.id.editor))
                .getJavascriptInterface("imagelistner")).openImage(src);
        // The bridge starts the pager with startActivity; building the pager from that recorded
        // intent gives it the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
    }

    /**
     * Only ACTION_DOWN is sent, with no UP. Idling the main looper for one second passes the
     * long-press timeout, so the view's long-press handler fires.
     */
    static void longPress(ImagePagerActivity pager) {
        pager.findViewById(R.id.imagelib_image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Turns the checked exception into an AssertionError so the lookup can be used inside an await
     * lambda.
     */
    static Object field(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Encodes a 20 by 20 RGB image as PNG in memory, giving the backend bytes that decode as a
     * real image.
     */
    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void picturePostShowsOnePagePerImageAndOpensItsComments() throws Exception {
        // Two image paths are added, so the pager below must hold two pages.
        State.Post pictures = post(author, 1, "赣江夜色");
        pictures.images.add("/files/a.jpg");
        pictures.images.add("/files/b.jpg");
        Intent intent = new Intent().putExtra("id", String.valueOf(pictures.id));
        PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        // The title is filled from the asynchronous answer, so a non-empty title marks the load as
        // done.
        TestBackend.await(() -> text(activity, R.id.imagelib_title).length() > 0);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.imagelib_pager)).getAdapter().getCount());
        // The backend's page for the post lists the second image path followed by a closing quote.
        assertTrue(get(ApiEndpoints.BASE + "/page/post/" + pictures.id).contains("/files/b.jpg\""));

        activity.findViewById(R.id.imagelib_write_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list is opened with the post's author id as a string and with isOpen set to
        // true.
        assertEquals(String.valueOf(author.id), comments.getStringExtra("author"));
        assertTrue(comments.getBooleanExtra("isOpen", false));
    }

    @Test
    public void praiseTogglesTheCountAndNeedsLogin() throws Exception {
        ArticalDetailActivity activity = open(article);
        // Before login the click only shows the login dialog.
        activity.findViewById(R.id.detail_prise_linear).performClick();
        assertTrue(loginDialogShown());

        logIn(reader);
        activity.findViewById(R.id.detail_prise_linear).performClick();
        awaitToast("点赞成功");
        assertEquals("1", text(activity, R.id.detail_prise));
        assertEquals(1, State.get().praises.size());
        // A second click undoes the praise, and the count and the stored praises go back to zero.
        activity.findViewById(R.id.detail_prise_linear).performClick();
        awaitToast("取消点赞");
        assertEquals("0", text(activity, R.id.detail_prise));
        assertTrue(State.get().praises.isEmpty());
    }

    @Test
    public void collectTellsTheAuthorButNotOnesOwnPost() throws Exception {
        logIn(reader);
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.detail_collection).performClick();
        awaitToast("收藏成功");
        // Collecting sends the author a notice of type 2.
        assertEquals(2, lastNotice().type);
        assertEquals(author.id, lastNotice().ownerId);
        activity.findViewById(R.id.detail_collection).performClick();
        awaitToast("取消收藏");
        assertTrue(State.get().collections.isEmpty());

        // On the reader's own post collecting is refused with a toast, and the follow button is
        // hidden.
        ArticalDetailActivity own = open(post(reader, 0, "我的文章"));
        own.findViewById(R.id.detail_collection).performClick();
        assertEquals("不能收藏自己的", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, own.findViewById(R.id.btn_attention_detail).getVisibility());

        // a session whose user row is not stored on this phone
        DBHelper.getHelper(activity).getUserDao().deleteBuilder().delete();
        // Collecting still succeeds with only the session, after the local user rows are deleted.
        open(article).findViewById(R.id.detail_collection).performClick();
        awaitToast("收藏成功");
    }

    @Test
    public void followTheAuthorFromTheArticleAndUnfollowFromTheShareSheet() throws Exception {
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.btn_attention_detail).performClick();
        assertTrue(loginDialogShown());

        logIn(reader);
        activity.findViewById(R.id.btn_attention_detail).performClick();
        awaitToast("关注成功");
        assertEquals("1人关注", text(activity, R.id.title_view));
        assertEquals("已关注", text(activity, R.id.btn_attention_detail_tv));
        // Following sends the author a notice of type 3 and raises the follower count on the
        // screen by one.
        assertEquals(3, lastNotice().type);
        assertEquals(author.id, lastNotice().ownerId);

        activity.findViewById(R.id.detail_share).performClick();
        // The share sheet carries a follow toggle; for a followed author it unfollows and resets
        // the button and the count.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_follow).performClick();
        awaitToast("取消关注");
        assertEquals("关注", text(activity, R.id.btn_attention_detail_tv));
        assertEquals("0人关注", text(activity, R.id.title_view));
        assertTrue(State.get().follows.isEmpty());
    }

    @Test
    public void commentThroughTheReplyDialogReloadsTheListAndTellsTheAuthor() throws Exception {
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.detail_edit).performClick();
        // Before login, sending a reply shows the login dialog and posts nothing.
        reply("好文");
        assertTrue(loginDialogShown());

        logIn(reader);
        activity.findViewById(R.id.detail_edit).performClick();
        // A reply of spaces is refused with a prompt before any request is made.
        reply("  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        reply("好文");
        awaitToast("评论成功");
        MyListView list = activity.listview_discuss;
        // After a successful post the comment list reloads, so the adapter count rises to one.
        TestBackend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("好文", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content)).getText().toString());
        // Commenting sends the author a notice of type 1.
        assertEquals(1, lastNotice().type);
        assertEquals(author.id, lastNotice().ownerId);
    }

    @Test
    public void commentRejectedForAnExpiredSessionAsksToLogInAgainThenGoesThrough() throws Exception {
        logIn(reader);
        // The client still believes it is logged in, but the server no longer knows any session,
        // so the comment is rejected.
        State.get().sessions.clear();
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.detail_edit).performClick();
        reply("好文");
        awaitToast("请先登录");
        assertTrue(loginDialogShown());
        assertTrue(State.get().comments.isEmpty());

        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.phonenumer)).setText(reader.mobile);
        login.findViewById(R.id.btn_getvrification).performClick();
        // Waits until OkHttp has no running calls, i.e. the code request has finished. Then the
        // main looper is idled so its callback runs before the code is read.
        TestBackend.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.verification)).setText(State.get().captchas.get(reader.mobile));
        login.findViewById(R.id.btn_logon_lv).performClick();
        // The dialog closes once login succeeds; the repeated reply then posts the one stored
        // comment.
        TestBackend.await(() -> !login.isShowing());
        activity.findViewById(R.id.detail_edit).performClick();
        reply("好文");
        awaitToast("评论成功");
        assertEquals(1, State.get().comments.size());
    }

    @Test
    public void shareFromTheBottomBarAndFromTheShareSheet() throws Exception {
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.detail_share_friend).performClick();
        awaitToast("分享成功");
        // Clears the first toast so the next wait cannot be satisfied by it.
        ShadowToast.reset();

        activity.findViewById(R.id.detail_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(R.id.share_qq).performClick();
        awaitToast("分享成功");
        // Sharing from the sheet dismisses it.
        assertFalse(sheet.isShowing());
    }
}
