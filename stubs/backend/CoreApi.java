// Part of the backend stand-in: login, logout, SMS codes, the app version check and the stored files.
package backend;

import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class CoreApi {

    static final String APK = "app.apk";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        BackendServer.route("/api/login", CoreApi::login);
        BackendServer.route("/api/logout", CoreApi::logout);
        BackendServer.route("/api/captcha", CoreApi::captcha);
        BackendServer.route("/api/version", CoreApi::version);
        BackendServer.route("/files/", CoreApi::file);
    }

    /**
     * login_type 1: mobile + password; 4: mobile + the SMS code issued, registering a new mobile; 2 (WeChat) and
     * 3 (QQ): the platform's openid, registering a new one with the platform's username, avatar_url and sex.
     */
    private static Object login(ApiRequest request) throws ApiException {
        State state = State.get();
        String mobile = request.param("mobile");
        State.User user = state.userByMobile(mobile);
        if ("1".equals(request.param("login_type"))) {
            if (user == null) throw new ApiException(500, "用户不存在");
            if (!request.param("password").equals(user.password)) throw new ApiException(500, "密码错误");
        } else if ("4".equals(request.param("login_type"))) {
            if (!request.param("password").equals(state.captchas.get(mobile))) throw new ApiException(500, "验证码错误");
            if (user == null) user = register(state, mobile, mobile);
        } else if ("2".equals(request.param("login_type")) || "3".equals(request.param("login_type"))) {
            String openid = request.param("openid");
            if (openid.isEmpty()) throw new ApiException(500, "授权失败");
            user = state.userByOpenid(openid);
            if (user == null) {
                user = register(state, "", request.param("username"));
                user.openid = openid;
                user.avatar = request.param("avatar_url");
                user.sex = request.param("sex").isEmpty() ? "" : "1".equals(request.param("sex")) ? "男" : "女";
            }
        } else {
            throw new ApiException(500, "不支持的登录方式");
        }
        request.session().userId = user.id;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(user.id));
        data.put("avatar_url", request.url(user.avatar));
        data.put("username", user.username);
        data.put("describe", user.describe);
        data.put("sex", user.sex);
        data.put("mobile", user.mobile);
        data.put("last_login_time", user.lastLoginTime);
        user.lastLoginTime = State.now();
        return data;
    }

    private static State.User register(State state, String mobile, String username) {
        State.User user = new State.User();
        user.id = state.users.size() + 1;
        user.mobile = mobile;
        user.username = username;
        state.users.put(user.id, user);
        return user;
    }

    private static Object logout(ApiRequest request) {
        request.session().userId = 0;
        return "";
    }

    /** Issues an SMS code for the mobile (sent back as the data, as no SMS can be sent). */
    private static Object captcha(ApiRequest request) throws ApiException {
        String mobile = request.param("mobile");
        if (mobile.isEmpty()) throw new ApiException(500, "请输入手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        State.get().captchas.put(mobile, code);
        return code;
    }

    private static Object version(ApiRequest request) {
        State state = State.get();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version_code", state.versionCode);
        data.put("version_name", state.versionName);
        data.put("url", request.url("/files/" + APK));
        return data;
    }

    private static Object file(ApiRequest request) throws ApiException {
        String name = request.path().substring("/files/".length());
        byte[] bytes = State.get().files.get(name);
        if (bytes == null) throw new ApiException(404, "文件不存在");
        String type = URLConnection.guessContentTypeFromName(name);
        return new BackendServer.Raw(type == null ? "application/octet-stream" : type, bytes);
    }
}
