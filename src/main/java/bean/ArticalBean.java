/*
 * Holds one article's data: author id and name, title, two share addresses, creation time,
 * collect, praise and follow states with their counts, a comment count and a list of images. Every
 * field has only a getter, so nothing here changes the values once the object is filled.
 */
package bean;

import java.util.List;

public class ArticalBean {
    private String user_id;
    private String title;
    private String shareweb_url;
    private String share_url;
    private String create_time;
    private String username;
    private int collect_state;
    private int praise_state;
    private int count_praise;
    private int follow_state;
    private int count_follow;
    private int count_comment;
    /**
     * Reuses NewsBean.NewImg, so each image is a single url string. The list stays null unless it
     * was filled.
     */
    private List<NewsBean.NewImg> img_url;

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getShareweb_url() {
        return shareweb_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUsername() {
        return username;
    }

    public int getCollect_state() {
        return collect_state;
    }

    public int getPraise_state() {
        return praise_state;
    }

    public int getCount_praise() {
        return count_praise;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public int getCount_follow() {
        return count_follow;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public List<NewsBean.NewImg> getImg_url() {
        return img_url;
    }
}
