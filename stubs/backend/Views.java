// Part of the backend stand-in: the JSON shapes shared by several endpoints (users, post list items).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Views {
    private Views() {
    }

    static State.Post post(String id) throws ApiException {
        State.Post post = null;
        try {
            post = State.get().posts.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (post == null) throw new ApiException(404, "该内容已被作者删除");
        return post;
    }

    static State.User user(int id) {
        State.User user = State.get().users.get(id);
        return user == null ? new State.User() : user;
    }

    /** user_id, username, avatar_url, describe, sex of a user. */
    static Map<String, Object> user(ApiRequest request, int id) {
        State.User user = user(id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", String.valueOf(id));
        data.put("username", user.username == null ? "" : user.username);
        data.put("avatar_url", request.url(user.avatar));
        data.put("describe", user.describe);
        data.put("sex", user.sex);
        return data;
    }

    static int commentCount(int postId) {
        int count = 0;
        for (State.Comment comment : State.get().comments.values()) {
            if (comment.postId == postId) count++;
        }
        return count;
    }

    /** A post as the lists show it: the author's fields, counts, images and the session user's praise. */
    static Map<String, Object> post(ApiRequest request, State.Post post) {
        State state = State.get();
        Map<String, Object> data = user(request, post.userId);
        data.put("id", String.valueOf(post.id));
        data.put("type", post.type);
        data.put("title", post.title);
        data.put("create_time", post.createTime);
        data.put("mark", post.images.size());
        data.put("count_img", String.valueOf(post.images.size()));
        data.put("count_comment", String.valueOf(commentCount(post.id)));
        data.put("count_view", String.valueOf(post.countView));
        data.put("count_collect", String.valueOf(State.countTo(state.collections, post.id)));
        data.put("praise_num", State.countTo(state.praises, post.id));
        State.User me = request.user();
        data.put("praise_byMe", me != null && State.find(state.praises, me.id, post.id) != null ? 1 : 0);
        List<Map<String, String>> images = new ArrayList<>();
        for (String image : post.images) {
            Map<String, String> url = new LinkedHashMap<>();
            url.put("url", request.url(image));
            images.add(url);
        }
        data.put("img_url", images);
        State.Session session = request.session();
        data.put("distance", session.located && post.located ? String.format("%.1f", distanceKm(session.lat, session.lng, post.lat, post.lng)) : "0");
        return data;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
