// Part of the backend stand-in: the session user's own corner: profile (PERSON_INFO, MODIFY_PERSON), notices
// (list by new_type, delete), whom they follow and who follows them, their collections, their posts and deleting one.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PersonalApi {

    static void register() {
        BackendServer.route("/api/user/info", PersonalApi::info);
        BackendServer.route("/api/user/modify", PersonalApi::modify);
        BackendServer.route("/api/notice/list", PersonalApi::notices);
        BackendServer.route("/api/notice/delete", PersonalApi::deleteNotices);
        BackendServer.route("/api/follow/list", PersonalApi::following);
        BackendServer.route("/api/follow/cancel", PersonalApi::cancelFollow);
        BackendServer.route("/api/fans/list", PersonalApi::fans);
        BackendServer.route("/api/collect/list", PersonalApi::collections);
        BackendServer.route("/api/post/mine", PersonalApi::myPosts);
        BackendServer.route("/api/post/delete", PersonalApi::deletePost);
    }

    /** The profile with counts: follows made, followers, posts collected, own posts, unread notices per type. */
    private static Object info(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State state = State.get();
        Map<String, Object> data = Views.user(request, me.id);
        data.put("mobile", me.mobile);
        data.put("birthday", me.birthday);
        data.put("follow_count", String.valueOf(linksFrom(state.follows, me.id).size()));
        data.put("fans_count", String.valueOf(State.countTo(state.follows, me.id)));
        data.put("collect_count", linksFrom(state.collections, me.id).size());
        data.put("trends_count", ArticleApi.postsOf(me.id).size());
        int[] unread = new int[5];
        for (State.Notice notice : state.notices.values()) {
            if (notice.ownerId == me.id && !notice.read) unread[notice.type]++;
        }
        data.put("unread_comment", unread[1]);
        data.put("unread_collect", unread[2]);
        data.put("unread_follow", unread[3]);
        data.put("unread_system", unread[4]);
        return data;
    }

    /** person: a JSON object with any of username, describe, sex, birthday. */
    private static Object modify(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        JsonObject person;
        try {
            person = new JsonParser().parse(request.param("person")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(500, "资料格式不正确");
        }
        if (person.has("username")) me.username = person.get("username").getAsString();
        if (person.has("describe")) me.describe = person.get("describe").getAsString();
        if (person.has("sex")) me.sex = person.get("sex").getAsString();
        if (person.has("birthday")) me.birthday = person.get("birthday").getAsString();
        return "";
    }

    /**
     * A page of the user's notices of new_type, newest first; each row has the actor's fields flat and again as
     * reply{}, and the post's fields where the notice is about a post. The rows served are then read.
     */
    private static Object notices(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State state = State.get();
        List<State.Notice> mine = new ArrayList<>();
        for (State.Notice notice : state.notices.values()) {
            if (notice.ownerId == me.id && String.valueOf(notice.type).equals(request.param("new_type"))) mine.add(0, notice);
        }
        List<Object> rows = new ArrayList<>();
        for (State.Notice notice : NewsApi.page(mine, request.param("page"))) {
            Map<String, Object> row = Views.user(request, notice.actorId);
            row.put("create_time", notice.time);
            row.put("content", notice.content);
            row.put("is_read", notice.read ? "1" : "0");
            row.put("reply", new LinkedHashMap<>(row));
            row.put("id", notice.id);
            State.Post post = state.posts.get(notice.postId);
            if (post != null) {
                State.User owner = Views.user(post.userId);
                row.put("object_id", String.valueOf(post.id));
                row.put("object_type", post.type);
                row.put("title", post.title);
                row.put("user_name", owner.username == null ? "" : owner.username);
                row.put("logo_url", request.url(owner.avatar));
                row.put("count_follow", String.valueOf(State.countTo(state.follows, post.userId)));
            }
            rows.add(row);
            notice.read = true;
        }
        return rows;
    }

    /** ids: "1, 2, 3"; only the user's own notices go. */
    private static Object deleteNotices(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        for (String id : request.param("ids").split(",")) {
            State.Notice notice = State.get().notices.get(UploadApi.parseInt(id));
            if (notice != null && notice.ownerId == me.id) State.get().notices.remove(notice.id);
        }
        return "";
    }

    private static Object following(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        List<Object> users = new ArrayList<>();
        for (State.Link link : linksFrom(State.get().follows, me.id)) users.add(Views.user(request, link.targetId));
        return users;
    }

    private static Object cancelFollow(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State.get().follows.remove(State.find(State.get().follows, me.id, UploadApi.parseInt(request.param("follow_id"))));
        return "";
    }

    /** Followers, newest first; state 1 where the user follows them back. */
    private static Object fans(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        List<State.Link> follows = State.get().follows;
        List<Object> users = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).targetId != me.id) continue;
            Map<String, Object> user = Views.user(request, follows.get(i).userId);
            user.put("state", State.find(follows, me.id, follows.get(i).userId) == null ? 0 : 1);
            users.add(user);
        }
        return users;
    }

    /** The posts the user collected, newest collection first. */
    private static Object collections(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        List<Object> posts = new ArrayList<>();
        for (State.Link link : NewsApi.page(linksFrom(State.get().collections, me.id), request.param("page"))) {
            State.Post post = State.get().posts.get(link.targetId);
            if (post != null) posts.add(Views.post(request, post));
        }
        return posts;
    }

    private static Object myPosts(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        List<Object> posts = new ArrayList<>();
        for (State.Post post : NewsApi.page(ArticleApi.postsOf(me.id), request.param("page"))) posts.add(Views.post(request, post));
        return posts;
    }

    /** The owner deletes a post with its comments, their replies, and the praises, collections and notices of it. */
    private static Object deletePost(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State.Post post = Views.post(request.param("id"));
        if (post.userId != me.id) throw new ApiException(500, "只能删除自己发布的内容");
        State state = State.get();
        state.posts.remove(post.id);
        List<Integer> comments = new ArrayList<>();
        for (State.Comment comment : state.comments.values()) {
            if (comment.postId == post.id) comments.add(comment.id);
        }
        state.comments.keySet().removeAll(comments);
        state.replies.values().removeIf(reply -> comments.contains(reply.commentId));
        state.praises.removeIf(link -> link.targetId == post.id);
        state.collections.removeIf(link -> link.targetId == post.id);
        state.notices.values().removeIf(notice -> notice.postId == post.id);
        return "";
    }

    /** The links userId made, newest first. */
    private static List<State.Link> linksFrom(List<State.Link> links, int userId) {
        List<State.Link> made = new ArrayList<>();
        for (State.Link link : links) {
            if (link.userId == userId) made.add(0, link);
        }
        return made;
    }
}
