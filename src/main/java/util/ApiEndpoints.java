/*
 * Builds every server URL the app calls from one base address. BASE is read once, when the class
 * is first loaded, from the system property demo.backend.url, and falls back to a local address.
 * ApiPath's constants are built from BASE when ApiPath is loaded, so the property must be set
 * before either class is touched; later changes to it are not seen. Tests read BASE to learn which
 * port their server must listen on.
 */
package util;

/**
 * Every server address. The base comes from the system property "demo.backend.url" (default: this machine).
 */
public class ApiEndpoints {

    /**
     * The method call keeps this from being a compile-time constant, so every user reads the value
     * chosen at run time rather than a copy fixed when compiling.
     */
    public static final String BASE = System.getProperty("demo.backend.url", "http://127.0.0.1:8765");

    /**
     * Several names share one path, for example UPLOAD_IMAGE and UPLOAD_PICTURE, or the four names
     * on the notice list and the four on notice delete. Each name is still its own constant, so
     * changing one path leaves its twins pointing at the old one.
     */
    public static class ApiPath {
        public static final String LOGIN = BASE + "/api/login";
        public static final String LOGOUT = BASE + "/api/logout";
        public static final String CAPTCHA = BASE + "/api/captcha";
        public static final String CHECK_VERSION = BASE + "/api/version";
        public static final String RESET_PASSWORD = BASE + "/api/password/reset";
        public static final String PERSON_INFO = BASE + "/api/user/info";
        public static final String MODIFY_PERSON = BASE + "/api/user/modify";
        public static final String OTHER_HOME = BASE + "/api/user/home";
        public static final String UPLOAD_IMAGE = BASE + "/api/upload";
        public static final String UPLOAD_PICTURE = BASE + "/api/upload";
        public static final String UPLOAD_PLACE = BASE + "/api/place";
        public static final String UPLOAD_LOCATION = BASE + "/api/place";
        public static final String NEWS_LIST = BASE + "/api/news";
        public static final String CHANNEL_LIST = BASE + "/api/classify";
        public static final String CLASS_LIST = BASE + "/api/classify";
        public static final String HOT_CITY_LIST = BASE + "/api/city/hot";
        public static final String CITY_LIST = BASE + "/api/city/list";
        public static final String ARTICLE_DETAIL = BASE + "/api/post/detail";
        public static final String PUBLISH_ARTICLE = BASE + "/api/post/publish";
        public static final String DYNAMIC_LIST = BASE + "/api/post/mine";
        public static final String DELETE_POST = BASE + "/api/post/delete";
        public static final String PRAISE = BASE + "/api/praise";
        public static final String COLLECT = BASE + "/api/collect";
        public static final String COLLECTION_LIST = BASE + "/api/collect/list";
        public static final String FOLLOW = BASE + "/api/follow";
        public static final String CANCEL_ATTENTION = BASE + "/api/follow/cancel";
        public static final String ATTENTION_LIST = BASE + "/api/follow/list";
        public static final String FANS_LIST = BASE + "/api/fans/list";
        public static final String COMMENT = BASE + "/api/comment";
        public static final String PUBLISH_COMMENT = BASE + "/api/comment";
        public static final String COMMENT_LIST = BASE + "/api/comment/list";
        public static final String COMMENT_DETAIL = BASE + "/api/comment/detail";
        public static final String REPLY_COMMENT = BASE + "/api/comment/reply";
        public static final String COMMENT_ME_LIST = BASE + "/api/notice/list";
        public static final String MY_COLLECTION_LIST = BASE + "/api/notice/list";
        public static final String MY_NOTICE = BASE + "/api/notice/list";
        public static final String MESSAGE_LIST = BASE + "/api/notice/list";
        public static final String CLEAR_COMMENT_ME = BASE + "/api/notice/delete";
        public static final String CLEAR_COLLECTIONS = BASE + "/api/notice/delete";
        public static final String DELETE_NOTICE = BASE + "/api/notice/delete";
        public static final String DELETE_MESSAGES = BASE + "/api/notice/delete";
        public static final String REPORT = BASE + "/api/report";
    }
}
