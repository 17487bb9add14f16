// Part of the backend stand-in: everything the server knows, in memory. A fresh server (or reset()) starts empty;
// modules add their own tables here as fields with initial values.
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class State {

    public static class User {
        public int id;
        public String mobile;
        public String password;
        public String username;
        /** a server path such as "/files/a.png", or "" */
        public String avatar = "";
        public String describe = "";
        public String sex = "";
        public String lastLoginTime = "";
    }

    public static class Session {
        public int userId;
    }

    private static State current = new State();

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** mobile -> the last SMS code issued */
    public final Map<String, String> captchas = new HashMap<>();
    /** file name -> bytes, served at /files/{name} */
    public final Map<String, byte[]> files = new HashMap<>();
    /** the newest app version offered; 0 = none */
    public int versionCode;
    public String versionName = "";

    State() {
        files.put(CoreApi.APK, "placeholder apk".getBytes(StandardCharsets.UTF_8));
    }

    public static State get() {
        return current;
    }

    public static void reset() {
        current = new State();
    }

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) return user;
        }
        return null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
