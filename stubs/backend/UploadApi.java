// Part of the backend stand-in: picture uploads (UPLOAD_IMAGE, UPLOAD_PICTURE), one file per request in the part
// "files". type 1: the user's avatar; 3: a picture for the article being written (kept under its mark);
// 2: one picture of a picture post, which the first picture of a new mark creates.
package backend;

import java.util.ArrayList;
import java.util.List;

class UploadApi {

    static void register() {
        BackendServer.route("/api/upload", UploadApi::upload);
    }

    private static Object upload(ApiRequest request) throws ApiException {
        State.User user = request.requireUser();
        if (request.files.isEmpty()) throw new ApiException(500, "没有图片");
        State state = State.get();
        ApiRequest.Upload upload = request.files.values().iterator().next();
        String name = state.nextId() + "_" + upload.fileName;
        state.files.put(name, upload.bytes);
        String path = "/files/" + name;
        switch (request.param("type")) {
            case "1":
                user.avatar = path;
                return request.url(path);
            case "3":
                List<String> urls = new ArrayList<>();
                urls.add(request.url(path));
                return urls;
            case "2":
                State.Post post = pictureDraft(user, request.param("mark"));
                if (post == null) {
                    post = new State.Post();
                    post.id = state.nextId();
                    post.userId = user.id;
                    post.type = 1;
                    post.mark = request.param("mark");
                    post.title = request.param("title");
                    post.classifyId = parseInt(request.param("classify_id"));
                    Places.locate(post, request);
                    state.posts.put(post.id, post);
                }
                post.images.add(path);
                return request.url("/page/post/" + post.id);
            default:
                throw new ApiException(500, "不支持的图片类型");
        }
    }

    private static State.Post pictureDraft(State.User user, String mark) {
        for (State.Post post : State.get().posts.values()) {
            if (post.type == 1 && post.userId == user.id && !mark.isEmpty() && post.mark.equals(mark)) return post;
        }
        return null;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
