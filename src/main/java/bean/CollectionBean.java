/*
 * One collected post for list display: id, type code, title, creation time, comment and collect
 * counts stored as strings, author name and avatar, and its images.
 */
package bean;

import java.util.List;

public class CollectionBean {
    private String id;
    private int type;
    private String title;
    private String create_time;
    private String count_comment;
    private String count_collect;
    private String username;
    private String avatar_url;
    /**
     * Uses this file's own Imge class. Like NewsBean.NewImg it holds only a url, but it is a
     * separate type, so the two lists are not assignable to each other.
     */
    private List<Imge> img_url;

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

    public String getCount_comment() {
        return count_comment;
    }

    public String getCount_collect() {
        return count_collect;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public List<Imge> getImg_url() {
        return img_url;
    }

    public static class Imge {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
