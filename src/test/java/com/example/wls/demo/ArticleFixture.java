/*
 * Shared base for the article tests. Before each test, setUp clears TestBackend and seeds two
 * users and one article. The static helpers write users and posts straight into State, and log in
 * through the app's real HTTP sender, local user table and UserSession. They also open the article
 * screen, wait on toasts and dialogs, and make raw GET or POST calls. Each waiting helper polls
 * through TestBackend.await rather than idling the looper itself.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import com.lzy.okhttputils.model.HttpParams;

import db.UserHelper;

import dialog.ReplyDialog;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.ApiEndpoints;
import util.UserSession;

/** What the article tests share: an author, a reader and an article in the stand-in, and the steps they take. */
abstract class ArticleFixture {

    /**
     * These three are created anew in every setUp, so tests may change them freely.
     */
    State.User author;
    State.User reader;
    State.Post article;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so data written by an earlier test cannot leak into the seeds below.
        TestBackend.reset();
        author = user(1, "赣南小编");
        reader = user(2, "读者");
        article = post(author, 0, "通天岩的秋天");
        // Gives the article an HTML body for the detail screen's page to load.
        article.content = "<p>红叶满山</p>";
    }

    static State.User user(int id, String name) {
        State.User user = new State.User();
        user.id = id;
        // The mobile is derived from the id, so id 2 gives "13800000002", and logIn later sends it
        // as the login name.
        user.mobile = "1380000000" + id;
        user.password = "secret";
        user.username = name;
        // Users take the id passed in rather than nextId, and are keyed by it.
        State.get().users.put(id, user);
        return user;
    }

    static State.Post post(State.User author, int type, String title) {
        State.Post post = new State.Post();
        post.id = State.get().nextId();
        post.userId = author.id;
        // The tests pass 0 for the plain article and 1 for picture posts.
        post.type = type;
        post.title = title;
        State.get().posts.put(post.id, post);
        return post;
    }

    /** Logs in as the login dialogs do: LOGIN for the session cookie, then the local user row and session flags. */
    static void logIn(State.User user) throws Exception {
        HttpParams params = new HttpParams();
        params.put("login_type", "1");
        params.put("mobile", user.mobile);
        params.put("password", user.password);
        // A one-element array, because the callback and the await lambda can only capture
        // effectively final variables.
        boolean[] done = {false};
        new HttpRequestSender(ApiEndpoints.ApiPath.LOGIN).postParams(params, new JsonResponseCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                done[0] = true;
            }
        }, false);
        // Only onResponse sets the flag, so the wait ends only once the login call has succeeded.
        TestBackend.await(() -> done[0]);
        // Writes the local user row, leaving the unused fields blank, and then sets the session
        // flags the screens check.
        new UserHelper(AppContext.getInstance()).intsertUser(String.valueOf(user.id), "", user.username, "", "", user.mobile);
        UserSession.getInstance().setUserId(String.valueOf(user.id));
        UserSession.getInstance().setLoggedIn(true);
    }

    /** Opens the article as the news list does and waits for it (or for the screen to close). */
    static ArticalDetailActivity open(State.Post post) throws Exception {
        Intent intent = new Intent().putExtra("id", String.valueOf(post.id)).putExtra("user_id", String.valueOf(post.userId));
        ArticalDetailActivity activity = Robolectric.buildActivity(ArticalDetailActivity.class, intent).setup().get();
        // Waits until the title is filled in, or stops early if the screen closes itself, so a
        // test can assert on either outcome.
        TestBackend.await(() -> text(activity, R.id.title).length() > 0 || activity.isFinishing());
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) throws Exception {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the text into the open reply dialog and sends it. */
    static void reply(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test unless a reply dialog is the latest one and still showing, so the caller
        // must have opened it first.
        assertTrue(dialog instanceof ReplyDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.reply_input)).setText(text);
        dialog.findViewById(R.id.reply_send).performClick();
    }

    static boolean loginDialogShown() {
        return ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Returns null when there are no notices; otherwise it returns the last one in the map's
     * iteration order.
     */
    static State.Notice lastNotice() {
        State.Notice last = null;
        for (State.Notice notice : State.get().notices.values()) last = notice;
        return last;
    }

    /** The data of a call through the app's HttpRequestSender (null for an empty text), or the server's message when it failed. */
    @SuppressWarnings("unchecked")
    static <T> T call(boolean post, String url, Type type, String... keysAndValues) throws Exception {
        HttpParams params = new HttpParams();
        // Arguments come as key-value pairs; an odd count throws on the missing value at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        // Slot 1 marks completion separately from the data in slot 0, so a call that yields null
        // data still ends the wait.
        Object[] result = {null, null};
        JsonResponseCallback<Object> callback = new JsonResponseCallback<Object>(type) {
            @Override
            public void onResponse(boolean isFromCache, Object data, Request request, Response response) {
                result[0] = data;
                result[1] = true;
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // The parent handler runs before getMessage is read, so the message is in place by
                // then.
                super.onError(isFromCache, call, response, e);
                result[0] = getMessage();
                result[1] = true;
            }
        };
        if (post) {
            new HttpRequestSender(url).postParams(params, callback, false);
        } else {
            new HttpRequestSender(url).getParams(params, callback, false);
        }
        TestBackend.await(() -> result[1] != null);
        // The cast is unchecked: on error the value is the message string whatever T is, so a
        // mismatch only fails where the caller uses it.
        return (T) result[0];
    }
}
