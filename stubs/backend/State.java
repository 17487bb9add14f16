// Part of the backend stand-in: everything the server knows, in memory. A fresh server (or reset()) starts with the
// categories and cities of seed.json and nothing else.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
        public String birthday = "";
        /** the WeChat or QQ openid a third-party login registered, or "" */
        public String openid = "";
    }

    public static class Session {
        public int userId;
        /** the last place the app reported (UPLOAD_PLACE), for distances */
        public double lng, lat;
        public boolean located;
    }

    /** A channel / category; posts name it by id. */
    public static class Classify {
        public int id;
        public String name;
        public int pid;
    }

    /** A city; its id is the area code the app sends as areaname. */
    public static class City {
        public String id;
        public String shortname;
        public String pinyin;
        public boolean hot;
    }

    /** An article (type 0, HTML content) or a picture post (type 1, images). */
    public static class Post {
        public int id;
        public int userId;
        public int type;
        public int classifyId;
        public String title = "";
        public String content = "";
        /** server paths such as "/files/a.jpg", or absolute URLs */
        public final List<String> images = new ArrayList<>();
        public String area = "";
        public double lng, lat;
        public boolean located;
        public String mark = "";
        public String createTime = now();
        public int countView;
    }

    public static class Comment {
        public int id;
        public int postId;
        public int userId;
        public String content;
        public String time = now();
    }

    public static class Reply {
        public int id;
        public int commentId;
        public int userId;
        public String content;
        public String time = now();
    }

    /** A praise, collection or follow: who did it, to what (a post id or a user id), when. */
    public static class Link {
        public int userId;
        public int targetId;
        public String time = now();
    }

    /** A message to ownerId: 1 a comment on their post, 2 a collection of it, 3 a new follower, 4 system. */
    public static class Notice {
        public int id;
        public int ownerId;
        public int type;
        public int actorId;
        public int postId;
        public String content = "";
        public String time = now();
        public boolean read;
    }

    public static class Report {
        public int reporterId;
        public int goalType;
        public String goalId;
        public String userId;
        public String content;
        public String time = now();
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
    public final Map<Integer, Classify> classifies = new LinkedHashMap<>();
    public final Map<String, City> cities = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Reply> replies = new LinkedHashMap<>();
    public final List<Link> praises = new ArrayList<>();
    public final List<Link> collections = new ArrayList<>();
    public final List<Link> follows = new ArrayList<>();
    public final Map<Integer, Notice> notices = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    private int lastId;

    State() {
        files.put(CoreApi.APK, "placeholder apk".getBytes(StandardCharsets.UTF_8));
        Seed seed = new Gson().fromJson(new InputStreamReader(State.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        for (Classify classify : seed.classifies) classifies.put(classify.id, classify);
        for (City city : seed.cities) cities.put(city.id, city);
        lastId = 100;
    }

    private static class Seed {
        List<Classify> classifies;
        List<City> cities;
    }

    /** A new id for any table; ids are never reused. */
    public int nextId() {
        return ++lastId;
    }

    /** Whether userId has a link to targetId in one of praises, collections or follows. */
    public static Link find(List<Link> links, int userId, int targetId) {
        for (Link link : links) {
            if (link.userId == userId && link.targetId == targetId) return link;
        }
        return null;
    }

    public static int countTo(List<Link> links, int targetId) {
        int count = 0;
        for (Link link : links) {
            if (link.targetId == targetId) count++;
        }
        return count;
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

    public User userByOpenid(String openid) {
        for (User user : users.values()) {
            if (user.openid.equals(openid)) return user;
        }
        return null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
