// Part of the backend stand-in: the news list of a channel in an area (NEWS_LIST).
package backend;

import java.util.ArrayList;
import java.util.List;

class NewsApi {
    /** The 推荐 channel lists the posts of every channel. */
    private static final String ALL_CHANNELS = "1";

    static void register() {
        BackendServer.route("/api/news", NewsApi::news);
    }

    /** Posts whose area is areaname and whose channel is classify, newest first, page (1-based) of 10. */
    private static Object news(ApiRequest request) {
        List<State.Post> posts = new ArrayList<>();
        for (State.Post post : State.get().posts.values()) {
            if (post.area.equals(request.param("areaname"))
                    && (ALL_CHANNELS.equals(request.param("classify")) || String.valueOf(post.classifyId).equals(request.param("classify")))) {
                posts.add(0, post);
            }
        }
        List<Object> items = new ArrayList<>();
        for (State.Post post : page(posts, request.param("page"))) items.add(Views.post(request, post));
        return items;
    }

    /** The 1-based page of 10 (page 1 when the number is missing). */
    static <T> List<T> page(List<T> all, String page) {
        int number = page.matches("\\d+") ? Math.max(Integer.parseInt(page), 1) : 1;
        return all.subList(Math.min((number - 1) * 10, all.size()), Math.min(number * 10, all.size()));
    }
}
