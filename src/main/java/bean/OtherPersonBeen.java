/*
 * Another user's profile: id, name, avatar, description, sex, share info, the viewer's follow
 * state, follow and fans counts, and a list of that user's posts. Each post is the nested Object
 * class, and its images use a further nested imgUrl class that holds a url. No field here has a
 * setter.
 */
package bean;

import java.util.List;

public class OtherPersonBeen {
    private String id;
    private String username;
    private String avatar_url;
    private String describe;
    private String sex;
    private String sharePerInfo;
    private int follow_state;
    private int follow_count;
    private int fans_count;
    /**
     * The element type resolves to the nested post class declared below, so getObject() returns
     * typed posts, not plain objects.
     */
    private List<Object> object;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSex() {
        return sex;
    }

    public String getSharePerInfo() {
        return sharePerInfo;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public List<Object> getObject() {
        return object;
    }

    // One post of the user (JSON key "object"); inside this class the name hides java.lang.Object.
    public static class Object {
        private String id;
        private int type;
        private String title;
        private String create_time;
        private String avatar_url;
        /**
         * A post's counts are Strings, unlike the profile's follow_count and fans_count, which are
         * ints.
         */
        private String count_comment;
        private String count_img;
        private String count_view;
        private List<imgUrl> img_url;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCount_comment() {
            return count_comment;
        }

        public String getCount_img() {
            return count_img;
        }

        public String getCount_view() {
            return count_view;
        }

        public List<imgUrl> getImg_url() {
            return img_url;
        }

        /**
         * The lowercase imgUrl is a third url-only image class, alongside NewsBean.NewImg and
         * CollectionBean.Imge.
         */
        public static class imgUrl {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
