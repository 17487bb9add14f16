/*
 * Checks the server-side rules behind the personal center by seeding State directly and calling
 * endpoints through ArticleFixture.call. Results are checked either on the decoded response or on
 * State itself. setUp resets the backend, adds users 1 and 2 and logs in as user 1, so every call
 * in a test acts as user 1. The notice, post and link helpers insert rows whose ids come from
 * nextId, so ids grow in insertion order.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.State;
import backend.TestBackend;

import bean.DynamicBean;
import bean.MyDiscussBean;
import bean.PersonBeen;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.ApiEndpoints.ApiPath;

/** The server rules the personal center rests on: own rows only, newest first in pages, read marks, deletes. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest {

    /**
     * Gson needs a TypeToken to keep the element type of a generic list. These two Types let call
     * decode a response into a list of notice beans or of post beans.
     */
    private static final Type NOTICES = new TypeToken<List<MyDiscussBean>>() {}.getType();
    private static final Type POSTS = new TypeToken<List<DynamicBean>>() {}.getType();

    private static State.Notice notice(int ownerId, int type, int postId) {
        State.Notice notice = new State.Notice();
        notice.id = State.get().nextId();
        notice.ownerId = ownerId;
        notice.type = type;
        // The actor is the other of the two seeded users: owner 1 gives actor 2, and owner 2 gives
        // actor 1.
        notice.actorId = 3 - ownerId;
        notice.postId = postId;
        State.get().notices.put(notice.id, notice);
        return notice;
    }

    private static State.Post post(int userId) {
        State.Post post = new State.Post();
        post.id = State.get().nextId();
        post.userId = userId;
        // The title is built from the id, so post 5 would be titled with 5 inside the fixed
        // characters.
        post.title = "第" + post.id + "篇";
        State.get().posts.put(post.id, post);
        return post;
    }

    /**
     * A link has no id or kind of its own. Which list it is added to (praises, collections,
     * follows) decides what it means.
     */
    private static void link(List<State.Link> links, int userId, int targetId) {
        State.Link link = new State.Link();
        link.userId = userId;
        link.targetId = targetId;
        links.add(link);
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        for (int id = 1; id <= 2; id++) {
            State.User user = new State.User();
            user.id = id;
            user.mobile = "1380000000" + id;
            user.password = "secret";
            user.username = "用户" + id;
            State.get().users.put(id, user);
        }
        // All seeded users share the password used here, so this logs in as user 1 for the rest of
        // the test.
        ArticleFixture.call(true, ApiPath.LOGIN, String.class, "login_type", "1", "mobile", "13800000001", "password", "secret");
    }

    @Test
    public void noticeListServesOwnTypeNewestFirstInPagesAndMarksThemRead() throws Exception {
        State.Post mine = post(1);
        // User 1 gets twelve type-1 notices: eleven in this loop plus newest, which has the
        // highest id. The type-2 notice for user 1 and the notice owned by user 2 must not appear
        // in the lists below.
        for (int i = 0; i < 11; i++) notice(1, 1, mine.id);
        State.Notice newest = notice(1, 1, mine.id);
        notice(1, 2, mine.id);
        notice(2, 1, post(2).id);

        // The twelve own type-1 notices come back as pages of 10 and 2, then an empty page 3. Page
        // 1 starts with newest, the highest id.
        List<MyDiscussBean> page1 = ArticleFixture.call(false, ApiPath.COMMENT_ME_LIST, NOTICES, "new_type", "1", "page", "1");
        assertEquals(10, page1.size());
        assertEquals(newest.id, page1.get(0).getId());
        // The rows served on page 1 still report unread. Yet the profile fetched afterwards counts
        // no unread comments, so the test expects listing to mark rows read after their state has
        // been returned.
        assertEquals("0", page1.get(0).getReply().getIs_read());
        // The reply's username is the actor's, user 2's, not the owner's.
        assertEquals("用户2", page1.get(0).getReply().getUsername());
        assertEquals(String.valueOf(mine.id), page1.get(0).getObject_id());
        assertEquals(2, ((List<?>) ArticleFixture.call(false, ApiPath.COMMENT_ME_LIST, NOTICES, "new_type", "1", "page", "2")).size());
        assertTrue(((List<?>) ArticleFixture.call(false, ApiPath.COMMENT_ME_LIST, NOTICES, "new_type", "1", "page", "3")).isEmpty());

        PersonBeen me = ArticleFixture.call(false, ApiPath.PERSON_INFO, PersonBeen.class);
        assertEquals(0, me.getUnread_comment());
        // The one unread collect notice is the type-2 row, which listing type 1 left alone.
        assertEquals(1, me.getUnread_collect());
    }

    @Test
    public void clearingNoticesDeletesOnlyOwnIds() throws Exception {
        State.Notice mine1 = notice(1, 4, 0), mine2 = notice(1, 4, 0), theirs = notice(2, 4, 0);
        // The ids are sent as one comma-and-space list that includes user 2's notice. Only the two
        // owned by user 1 are expected to go.
        ArticleFixture.call(false, ApiPath.DELETE_MESSAGES, String.class, "ids", mine1.id + ", " + mine2.id + ", " + theirs.id);
        assertEquals(1, State.get().notices.size());
        assertTrue(State.get().notices.containsKey(theirs.id));
    }

    @Test
    public void deletingPostIsForItsOwnerAndTakesAllAboutIt() throws Exception {
        State state = State.get();
        State.Post mine = post(1), theirs = post(2);
        State.Comment comment = new State.Comment();
        comment.id = state.nextId();
        comment.postId = mine.id;
        state.comments.put(comment.id, comment);
        State.Reply reply = new State.Reply();
        reply.id = state.nextId();
        reply.commentId = comment.id;
        state.replies.put(reply.id, reply);
        link(state.praises, 2, mine.id);
        link(state.collections, 2, mine.id);
        link(state.collections, 1, theirs.id);
        notice(1, 2, mine.id);
        notice(2, 3, 0);

        // Deleting user 2's post returns a refusal text as the String result. The removals checked
        // below come only from the second call.
        assertEquals("只能删除自己发布的内容", ArticleFixture.call(false, ApiPath.DELETE_POST, String.class, "type", "0", "id", String.valueOf(theirs.id)));
        ArticleFixture.call(false, ApiPath.DELETE_POST, String.class, "type", "0", "id", String.valueOf(mine.id));
        assertFalse(state.posts.containsKey(mine.id));
        // The comment, the reply under that comment and user 2's praise on the post all go with
        // it.
        assertTrue(state.comments.isEmpty() && state.replies.isEmpty() && state.praises.isEmpty());
        // User 1's collection of theirs survives. Of the two notices, the one about mine is
        // removed and user 2's notice with post 0 remains, leaving 1.
        assertEquals(1, state.collections.size());
        assertEquals(1, state.notices.size());
        // A repeat delete of the now-missing id gets a different message, the one for content
        // already deleted.
        assertEquals("该内容已被作者删除", ArticleFixture.call(false, ApiPath.DELETE_POST, String.class, "type", "0", "id", String.valueOf(mine.id)));
    }

    @Test
    public void myPostsAndCollectionsAreOwnNewestFirstInPages() throws Exception {
        State.Post first = post(1);
        // User 1 ends up with 11 posts. first has the lowest id, so newest-first ordering leaves
        // it alone on page 2, and theirs never appears.
        for (int i = 0; i < 10; i++) post(1);
        State.Post theirs = post(2);
        List<DynamicBean> page1 = ArticleFixture.call(false, ApiPath.DYNAMIC_LIST, POSTS, "page", "1");
        List<DynamicBean> page2 = ArticleFixture.call(false, ApiPath.DYNAMIC_LIST, POSTS, "page", "2");
        assertEquals(10, page1.size());
        assertEquals(1, page2.size());
        assertEquals(first.id, page2.get(0).getId());

        link(State.get().collections, 1, theirs.id);
        link(State.get().collections, 1, first.id);
        // User 2's link is excluded, leaving 2 collections. first has the lower post id yet leads,
        // so the expected order follows when each post was collected, latest first.
        link(State.get().collections, 2, page1.get(0).getId());
        List<DynamicBean> collected = ArticleFixture.call(false, ApiPath.COLLECTION_LIST, POSTS, "page", "1");
        assertEquals(2, collected.size());
        assertEquals(first.id, collected.get(0).getId());
    }

    @Test
    public void profileChangeIsAJsonObjectOfFields() throws Exception {
        // A plain string where a JSON object of fields is expected is rejected with a format
        // message, and the username stays unchanged.
        assertEquals("资料格式不正确", ArticleFixture.call(true, ApiPath.MODIFY_PERSON, String.class, "person", "新昵称"));
        assertEquals("用户1", State.get().users.get(1).username);
    }
}
