// Part of the backend stand-in: publishing an article (PUBLISH_ARTICLE). The article's pictures are the <img src>
// URLs of its HTML, uploaded before under the same mark (UPLOAD_IMAGE type 3).
package backend;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PublishApi {
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    static void register() {
        BackendServer.route("/api/post/publish", PublishApi::publish);
    }

    private static Object publish(ApiRequest request) throws ApiException {
        State.User user = request.requireUser();
        State state = State.get();
        State.Post post = new State.Post();
        post.id = state.nextId();
        post.userId = user.id;
        post.type = 0;
        post.classifyId = UploadApi.parseInt(request.param("classify_id"));
        post.title = request.param("title");
        post.content = request.param("content");
        post.mark = request.param("mark");
        Places.locate(post, request);
        Matcher src = IMG_SRC.matcher(post.content);
        while (src.find()) post.images.add(src.group(1));
        state.posts.put(post.id, post);
        return request.url("/page/post/" + post.id);
    }
}
