// Part of the backend stand-in: a post's detail and pages, praise / collect / follow toggles, comments and replies,
// reports and another user's home page.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ArticleApi {

    static void register() {
        BackendServer.route("/api/post/detail", ArticleApi::detail);
        BackendServer.route("/page/post/", ArticleApi::postPage);
        BackendServer.route("/page/user/", ArticleApi::userPage);
        BackendServer.route("/api/praise", ArticleApi::praise);
        BackendServer.route("/api/collect", ArticleApi::collect);
        BackendServer.route("/api/follow", ArticleApi::follow);
        BackendServer.route("/api/comment/list", ArticleApi::comments);
        BackendServer.route("/api/comment", ArticleApi::comment);
        BackendServer.route("/api/comment/detail", ArticleApi::commentDetail);
        BackendServer.route("/api/comment/reply", ArticleApi::reply);
        BackendServer.route("/api/report", ArticleApi::report);
        BackendServer.route("/api/user/home", ArticleApi::home);
    }

    /** The list fields of the post, its page URL, and the session user's praise, collection and follow of its author. */
    private static Object detail(ApiRequest request) throws ApiException {
        State state = State.get();
        State.Post post = Views.post(request.param("id"));
        post.countView++;
        Map<String, Object> data = Views.post(request, post);
        String page = request.url("/page/post/" + post.id);
        data.put("share_url", page);
        data.put("shareweb_url", page);
        data.put("count_praise", State.countTo(state.praises, post.id));
        data.put("count_follow", State.countTo(state.follows, post.userId));
        State.User me = request.user();
        data.put("praise_state", me != null && State.find(state.praises, me.id, post.id) != null ? 1 : 0);
        data.put("collect_state", me != null && State.find(state.collections, me.id, post.id) != null ? 1 : 0);
        data.put("follow_state", me != null && State.find(state.follows, me.id, post.userId) != null ? 1 : 0);
        return data;
    }

    /** An article's content, or one picture per image of a picture post, as an HTML page. */
    private static Object postPage(ApiRequest request) throws ApiException {
        State.Post post = Views.post(request.path().substring("/page/post/".length()));
        StringBuilder body = new StringBuilder("<h3>").append(post.title).append("</h3>");
        if (post.type == 0) body.append(post.content);
        for (int i = 0; post.type == 1 && i < post.images.size(); i++) {
            body.append("<p><img src=\"").append(request.url(post.images.get(i))).append("\"/></p>");
        }
        return html(body);
    }

    /** A user's name, signature and posts, each linking to its page. */
    private static Object userPage(ApiRequest request) throws ApiException {
        int id = UploadApi.parseInt(request.path().substring("/page/user/".length()));
        State.User user = user(id);
        StringBuilder body = new StringBuilder("<h3>").append(user.username).append("</h3><p>").append(user.describe).append("</p>");
        for (State.Post post : postsOf(id)) {
            body.append("<p><a href=\"/page/post/").append(post.id).append("\">").append(post.title).append("</a></p>");
        }
        return html(body);
    }

    private static BackendServer.Raw html(StringBuilder body) {
        String page = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, "
                + "user-scalable=no\"><style>img{max-width: 100%; height:auto;}</style></head><body>" + body + "</body></html>";
        return new BackendServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Object praise(ApiRequest request) throws ApiException {
        toggle(State.get().praises, request.requireUser(), Views.post(request.param("object_id")).id);
        return "";
    }

    /** Adds the user's link to targetId, or removes it; returns the link added, null when removed. */
    private static State.Link toggle(List<State.Link> links, State.User me, int targetId) {
        State.Link link = State.find(links, me.id, targetId);
        if (link != null) {
            links.remove(link);
            return null;
        }
        link = new State.Link();
        link.userId = me.id;
        link.targetId = targetId;
        links.add(link);
        return link;
    }

    private static Object collect(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State.Post post = Views.post(request.param("object_id"));
        if (post.userId == me.id) throw new ApiException(500, "不能收藏自己的");
        if (toggle(State.get().collections, me, post.id) != null) notice(post.userId, 2, me.id, post.id, post.title);
        return "";
    }

    private static Object follow(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State.User followee = user(UploadApi.parseInt(request.param("follow_id")));
        if (followee.id == me.id) throw new ApiException(500, "不能关注自己");
        if (toggle(State.get().follows, me, followee.id) != null) notice(followee.id, 3, me.id, 0, "");
        return "";
    }

    /** A page of the post's comments: sort "1" newest first, else most replied first, each with its first two replies. */
    private static Object comments(ApiRequest request) throws ApiException {
        State.Post post = Views.post(request.param("id"));
        List<State.Comment> comments = new ArrayList<>();
        for (State.Comment comment : State.get().comments.values()) {
            if (comment.postId == post.id) comments.add(0, comment);
        }
        if (!"1".equals(request.param("sort"))) {
            comments.sort(Comparator.comparingInt((State.Comment c) -> repliesOf(c.id).size()).reversed());
        }
        List<Object> items = new ArrayList<>();
        for (State.Comment comment : NewsApi.page(comments, request.param("page"))) {
            List<State.Reply> replies = repliesOf(comment.id);
            items.add(comment(request, comment, replies.subList(0, Math.min(2, replies.size()))));
        }
        return items;
    }

    /** The comment as a one-element list, holding this page of its replies, oldest first. */
    private static Object commentDetail(ApiRequest request) throws ApiException {
        State.Comment comment = comment(request.param("id"));
        List<Object> items = new ArrayList<>();
        items.add(comment(request, comment, NewsApi.page(repliesOf(comment.id), request.param("page"))));
        return items;
    }

    private static Map<String, Object> comment(ApiRequest request, State.Comment comment, List<State.Reply> replies) {
        Map<String, Object> data = Views.user(request, comment.userId);
        data.put("id", String.valueOf(comment.id));
        data.put("op_time", comment.time);
        data.put("content", comment.content);
        data.put("reply_count", repliesOf(comment.id).size());
        List<Object> items = new ArrayList<>();
        for (State.Reply reply : replies) {
            Map<String, Object> item = Views.user(request, reply.userId);
            item.put("op_time", reply.time);
            item.put("content", reply.content);
            items.add(item);
        }
        data.put("reply", items);
        return data;
    }

    /** COMMENT (articles) and PUBLISH_COMMENT (picture posts): a new comment on object_id. */
    private static Object comment(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State.Post post = Views.post(request.param("object_id"));
        State state = State.get();
        State.Comment comment = new State.Comment();
        comment.id = state.nextId();
        comment.postId = post.id;
        comment.userId = me.id;
        comment.content = content(request);
        state.comments.put(comment.id, comment);
        if (post.userId != me.id) notice(post.userId, 1, me.id, post.id, comment.content);
        return "";
    }

    private static Object reply(ApiRequest request) throws ApiException {
        State.User me = request.requireUser();
        State.Comment comment = comment(request.param("comment_id"));
        State state = State.get();
        State.Reply reply = new State.Reply();
        reply.id = state.nextId();
        reply.commentId = comment.id;
        reply.userId = me.id;
        reply.content = content(request);
        state.replies.put(reply.id, reply);
        if (comment.userId != me.id) notice(comment.userId, 1, me.id, comment.postId, reply.content);
        return "";
    }

    private static String content(ApiRequest request) throws ApiException {
        String content = request.param("content").trim();
        if (content.isEmpty()) throw new ApiException(500, "请输入内容");
        return content;
    }

    /** A report of a post (goal_type 0, goal_id) or of a user (goal_type 3, id); anyone may report. */
    private static Object report(ApiRequest request) {
        State.Report report = new State.Report();
        State.User me = request.user();
        report.reporterId = me == null ? 0 : me.id;
        report.goalType = UploadApi.parseInt(request.param("goal_type"));
        report.goalId = request.param("goal_id");
        report.userId = request.param("id");
        report.content = request.param("content");
        State.get().reports.add(report);
        if (me != null) notice(me.id, 4, 0, 0, "举报已收到，我们会尽快处理");
        return "";
    }

    /** A user's profile, the session user's follow of them, and a page of their posts. */
    private static Object home(ApiRequest request) throws ApiException {
        State state = State.get();
        State.User user = user(UploadApi.parseInt(request.param("id")));
        Map<String, Object> data = Views.user(request, user.id);
        data.put("id", String.valueOf(user.id));
        data.put("sharePerInfo", request.url("/page/user/" + user.id));
        State.User me = request.user();
        data.put("follow_state", me != null && State.find(state.follows, me.id, user.id) != null ? 1 : 0);
        int followees = 0;
        for (State.Link link : state.follows) {
            if (link.userId == user.id) followees++;
        }
        data.put("follow_count", followees);
        data.put("fans_count", State.countTo(state.follows, user.id));
        List<Object> posts = new ArrayList<>();
        for (State.Post post : NewsApi.page(postsOf(user.id), request.param("page"))) posts.add(Views.post(request, post));
        data.put("object", posts);
        return data;
    }

    private static State.User user(int id) throws ApiException {
        State.User user = State.get().users.get(id);
        if (user == null) throw new ApiException(404, "用户不存在");
        return user;
    }

    private static State.Comment comment(String id) throws ApiException {
        State.Comment comment = State.get().comments.get(UploadApi.parseInt(id));
        if (comment == null) throw new ApiException(404, "该评论已被删除");
        return comment;
    }

    /** The user's posts, newest first. */
    static List<State.Post> postsOf(int userId) {
        List<State.Post> posts = new ArrayList<>();
        for (State.Post post : State.get().posts.values()) {
            if (post.userId == userId) posts.add(0, post);
        }
        return posts;
    }

    /** The replies of a comment, oldest first. */
    private static List<State.Reply> repliesOf(int commentId) {
        List<State.Reply> replies = new ArrayList<>();
        for (State.Reply reply : State.get().replies.values()) {
            if (reply.commentId == commentId) replies.add(reply);
        }
        return replies;
    }

    private static void notice(int ownerId, int type, int actorId, int postId, String content) {
        State state = State.get();
        State.Notice notice = new State.Notice();
        notice.id = state.nextId();
        notice.ownerId = ownerId;
        notice.type = type;
        notice.actorId = actorId;
        notice.postId = postId;
        notice.content = content;
        state.notices.put(notice.id, notice);
    }
}
