/*
 * Robolectric tests that drive the article detail, comment list, comment thread, report and
 * other-user home screens against the shared TestBackend state. Each test writes comments,
 * replies, posts or follows straight into State, then builds an activity from an Intent that
 * carries ids as strings. It then polls with TestBackend.await until adapter counts, view text or
 * toasts reach the expected values. Started activities, dialogs and toasts are read back through
 * Robolectric shadows. Every test relies on ArticleFixture.setUp having reset the backend and
 * created the author, the reader and the article first.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.State;
import backend.TestBackend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import otherhead.PullToRefreshLayout;

/** Browsing comments, a comment thread, reports, another user's home page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentTest extends ArticleFixture {

    /**
     * Gives the comment the next State id and stores it under that id, returning it so replies can
     * be attached to it.
     */
    static State.Comment comment(State.Post post, State.User user, String content) {
        State.Comment comment = new State.Comment();
        comment.id = State.get().nextId();
        comment.postId = post.id;
        comment.userId = user.id;
        comment.content = content;
        State.get().comments.put(comment.id, comment);
        return comment;
    }

    /**
     * Keys the reply to the comment by comment.id and stores it in State; nothing is returned
     * because tests only count or read replies through the UI.
     */
    static void addReply(State.Comment comment, State.User user, String content) {
        State.Reply reply = new State.Reply();
        reply.id = State.get().nextId();
        reply.commentId = comment.id;
        reply.userId = user.id;
        reply.content = content;
        State.get().replies.put(reply.id, reply);
    }

    /**
     * Inflates a fresh row with no convertView and no parent, so the text read reflects the
     * adapter's data at the moment of the call.
     */
    static String row(ListAdapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void browseCommentsMostRepliedFirstOrNewestFirstTenAPage() throws Exception {
        // Thirteen comments in all: the author's comment with three replies, plus twelve reader
        // comments with no replies. At ten per page, the first page holds ten rows with the
        // most-replied comment on top.
        State.Comment discussed = comment(article, author, "作者的话");
        for (int i = 1; i <= 3; i++) addReply(discussed, reader, "回复" + i);
        for (int i = 1; i <= 12; i++) comment(article, reader, "评论" + i);
        ArticalDetailActivity activity = open(article);
        ListAdapter list = activity.listview_discuss.getAdapter();
        TestBackend.await(() -> list.getCount() == 10);
        assertEquals("作者的话", row(list, 0, R.id.content));
        assertEquals(View.VISIBLE, list.getView(0, null, null).findViewById(R.id.author).getVisibility());
        assertEquals("3", row(list, 0, R.id.num));
        assertEquals("回复2", row(list, 0, R.id.content2));

        // Switches to newest first; "评论12" was created last, so it has the highest id and comes
        // first.
        activity.findViewById(R.id.btn_time).performClick();
        TestBackend.await(() -> "评论12".equals(row(list, 0, R.id.content)));
        // The second page brings the remaining three comments (10 + 3 = 13). The author's comment
        // was created first, so it lands last at index 12.
        activity.srollToBottom();
        TestBackend.await(() -> list.getCount() == 13);
        assertEquals("作者的话", row(list, 12, R.id.content));
        // A third page request finds nothing left and only shows the toast.
        activity.srollToBottom();
        awaitToast("没有更多了");
        activity.findViewById(R.id.btn_time).performClick(); // unticked after paging: the first page again
        TestBackend.await(() -> "作者的话".equals(row(list, 0, R.id.content)) && list.getCount() == 10);

        WebView page = activity.findViewById(R.id.editor); // the comment shortcut, from the top and from partway down
        // The page-finished callback is fired by hand through the shadow's client, and the idle
        // lets any work posted after it run before the shortcut is used.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScrollView scroll = activity.findViewById(R.id.refresh_view);
        activity.findViewById(R.id.detail_diss).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        scroll.computeScroll(); // the frame drawn once the smooth scroll has run its course
        // The position reached from the top becomes the reference. Scrolling to half of it and
        // pressing again must land on the same absolute position, not move by a fixed amount.
        int target = scroll.getScrollY();
        assertTrue(target > 0);
        scroll.scrollTo(0, target / 2);
        activity.findViewById(R.id.detail_diss).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        scroll.computeScroll();
        assertEquals(target, scroll.getScrollY());

        // Pages back out to thirteen rows, so that the reload after logging in can be seen
        // dropping back to ten.
        activity.srollToBottom();
        TestBackend.await(() -> list.getCount() == 13);
        activity.findViewById(R.id.detail_prise_linear).performClick(); // praise asks to log in first
        // logIn only sets up the session; the dialog's success listener is then called as the
        // dialog would, and that triggers the list reload.
        logIn(reader);
        ((LoginDialog) ShadowDialog.getLatestDialog()).listener.onSuccess();
        TestBackend.await(() -> "作者的话".equals(row(list, 0, R.id.content)) && list.getCount() == 10);
    }

    @Test
    public void picturePostCommentsSortedAfterPagingStartAgainFromTheFirstPage() throws Exception {
        // Type 1 marks the picture posts used by these tests; twelve comments give one full page
        // of ten plus two.
        State.Post pictures = post(author, 1, "赣江夜色");
        for (int i = 1; i <= 12; i++) comment(pictures, reader, "评论" + i);
        Intent intent = new Intent().putExtra("id", String.valueOf(pictures.id)).putExtra("author", String.valueOf(author.id));
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView.Adapter<?> comments = ((RecyclerView) activity.findViewById(R.id.attention_list)).getAdapter();
        // The adapter holds one item more than the comments shown, so ten comments give 11 and all
        // twelve give 13.
        TestBackend.await(() -> comments.getItemCount() == 11);
        activity.onLoadMore();
        TestBackend.await(() -> comments.getItemCount() == 13);
        // Changing the sort order after paging drops back to the first page, which is 11 items
        // again.
        activity.findViewById(R.id.btn_time).performClick();
        TestBackend.await(() -> comments.getItemCount() == 11);
    }

    @Test
    public void openAThreadFromTheArticleAndReplyOnceLoggedIn() throws Exception {
        // One comment with one reply, so the thread's adapter is expected to hold two items.
        State.Comment comment = comment(article, reader, "红叶真美");
        addReply(comment, author, "谢谢");
        ArticalDetailActivity activity = open(article);
        ListAdapter list = activity.listview_discuss.getAdapter();
        TestBackend.await(() -> list.getCount() == 1);
        list.getView(0, null, null).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CommentDetailActivtiy thread = Robolectric.buildActivity(CommentDetailActivtiy.class, intent).setup().get();
        TestBackend.await(() -> text(thread, R.id.text_comment_context).length() > 0);
        assertEquals("读者", text(thread, R.id.text_comment_name));
        assertEquals(2, ((RecyclerView) thread.findViewById(R.id.attention_list)).getAdapter().getItemCount());

        // The first reply attempt is made while logged out and must open the login dialog instead
        // of posting.
        thread.findViewById(R.id.detail_edit).performClick();
        reply("同感");
        assertTrue(loginDialogShown());
        logIn(author);
        thread.findViewById(R.id.detail_edit).performClick();
        reply("同感");
        awaitToast("评论成功");
        // The reply count goes from 1 to 2. The result code tells the article screen that the
        // discussion changed, and the new notice goes to the comment's owner with type 1.
        TestBackend.await(() -> "2".equals(text(thread, R.id.text_comment_num)));
        assertEquals(ArticalDetailActivity.DISCUSS_RESULT, shadowOf(thread).getResultCode());
        assertEquals(reader.id, lastNotice().ownerId);
        assertEquals(1, lastNotice().type);
    }

    @Test
    public void threadRepliesComeTenAPageOldestFirst() throws Exception {
        State.Comment comment = comment(article, reader, "红叶真美");
        // Twelve replies: the first page shows ten plus the extra item (11), and one load-more
        // adds the last two (13).
        for (int i = 1; i <= 12; i++) addReply(comment, author, "回复" + i);
        Intent intent = new Intent().putExtra("id", String.valueOf(comment.id)).putExtra("author", String.valueOf(author.id));
        CommentDetailActivtiy thread = Robolectric.buildActivity(CommentDetailActivtiy.class, intent).setup().get();
        RecyclerView.Adapter<?> replies = ((RecyclerView) thread.findViewById(R.id.attention_list)).getAdapter();
        TestBackend.await(() -> replies.getItemCount() == 11);
        // The reply count shows all twelve replies even though only the first page is loaded.
        assertEquals("12", text(thread, R.id.text_comment_num));
        thread.onLoadMore();
        TestBackend.await(() -> replies.getItemCount() == 13);
    }

    @Test
    public void picturePostCommentsOpenWithTheReplyDialogAndPostToThePost() throws Exception {
        State.Post pictures = post(author, 1, "赣江夜色");
        logIn(reader);
        // isOpen makes the screen open the reply dialog by itself, so reply() can type straight
        // away; logging in first keeps the login dialog from appearing.
        Intent intent = new Intent().putExtra("id", String.valueOf(pictures.id)).putExtra("author", String.valueOf(author.id)).putExtra("isOpen", true);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        reply("好看");
        awaitToast("评论成功");
        RecyclerView.Adapter<?> comments = ((RecyclerView) activity.findViewById(R.id.attention_list)).getAdapter();
        TestBackend.await(() -> comments.getItemCount() == 2);
        assertEquals(11, shadowOf(activity).getResultCode());
        // This is the only comment in State, so the first value is the one just posted.
        assertEquals(pictures.id, State.get().comments.values().iterator().next().postId);
    }

    @Test
    public void reportAnArticleWithTheTickedReasonsAndItsAuthor() throws Exception {
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.detail_bishi_linear).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Sending with no reason ticked is refused with a toast and nothing is stored.
        report.findViewById(R.id.bt_right_to).performClick();
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());

        CheckBox second = report.findViewById(R.id.report_item2), fifth = report.findViewById(R.id.report_item5);
        second.setChecked(true);
        fifth.setChecked(true);
        report.findViewById(R.id.bt_right_to).performClick();
        awaitToast("举报成功");
        assertTrue(report.isFinishing());
        State.Report saved = State.get().reports.get(0);
        // Ticked reasons are joined with "|" in the order of the boxes, item 2 before item 5. The
        // report targets the article's id and records its author's id.
        assertEquals(second.getText() + "|" + fifth.getText(), saved.content);
        assertEquals(String.valueOf(article.id), saved.goalId);
        assertEquals(String.valueOf(author.id), saved.userId);
        // Reporting an article creates no notice, unlike reporting a user below.
        assertTrue(State.get().notices.isEmpty());
    }

    @Test
    public void authorsHomeListsTheirPostsAndAFollowThereReachesTheArticle() throws Exception {
        // With this picture post the author has two posts in all, which the home list must show.
        post(author, 1, "赣江夜色");
        State.Link fan = new State.Link();
        // User 3 follows the author, so the home page starts at one fan.
        fan.userId = user(3, "老粉").id;
        fan.targetId = author.id;
        State.get().follows.add(fan);
        logIn(reader);
        ArticalDetailActivity activity = open(article);
        activity.findViewById(R.id.avatal_url).performClick();
        // The avatar opens the home page for a result; the intent is kept so the result can be
        // delivered back later.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        OtherPeopleActivity home = Robolectric.buildActivity(OtherPeopleActivity.class, started).setup().get();
        TestBackend.await(() -> text(home, R.id.nickname).length() > 0);
        assertEquals("粉丝 1", text(home, R.id.fansNum));
        ListView posts = home.findViewById(R.id.listview);
        assertEquals(2, posts.getAdapter().getCount());
        posts.performItemClick(null, 0, 0);
        assertEquals(PictureDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.line_attention).performClick();
        awaitToast("关注成功");
        // Following sends the author a notice of type 3.
        assertEquals(author.id, lastNotice().ownerId);
        assertEquals(3, lastNotice().type);
        // Delivers the home page's result to the article screen by hand. The title then counts
        // both the earlier fan and the reader, 2 followers, and the button shows the followed
        // state.
        shadowOf(activity).receiveResult(started, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
        assertEquals("2人关注", text(activity, R.id.title_view));
        assertEquals("已关注", text(activity, R.id.btn_attention_detail_tv));

        home.onLoadMore((PullToRefreshLayout) home.findViewById(R.id.refresh_view));
        // The two-second idle lets delayed work after load-more run before waiting for the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitToast("没有更多数据了");
    }

    @Test
    public void reportAUserFromTheirHomePageTellsTheReporter() throws Exception {
        logIn(reader);
        OtherPeopleActivity home = Robolectric.buildActivity(OtherPeopleActivity.class,
                new Intent().putExtra("id", String.valueOf(author.id))).setup().get();
        TestBackend.await(() -> text(home, R.id.nickname).length() > 0);
        home.findViewById(R.id.line_report).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((CheckBox) report.findViewById(R.id.report_item1)).setChecked(true);
        report.findViewById(R.id.bt_right_to).performClick();
        awaitToast("举报成功");
        // A user report is stored with goalType 3, and here the notice of type 4 goes to the
        // reader who reported.
        assertEquals(3, State.get().reports.get(0).goalType);
        assertEquals(String.valueOf(author.id), State.get().reports.get(0).userId);
        assertEquals(reader.id, lastNotice().ownerId);
        assertEquals(4, lastNotice().type);
    }

    @Test
    public void followingOneselfFromTheShareSheetIsRefused() throws Exception {
        // Logged in as the article's author, so following from the share sheet would mean
        // following oneself.
        logIn(author);
        ArticalDetailActivity own = open(article);
        own.findViewById(R.id.detail_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_follow).performClick();
        awaitToast("不能关注自己");
        assertTrue(State.get().follows.isEmpty());
    }
}
