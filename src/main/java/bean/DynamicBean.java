/*
 * One posted item: int id and type, title, creation time, comment, view and image counts as
 * strings, an avatar address, and images as NewsBean.NewImg.
 */
package bean;

import java.util.List;

public class DynamicBean {
    /**
     * Here id is an int, while NewsBean and CollectionBean keep it as a String.
     */
    private int id;
    private int type;
    private String title;
    private String create_time;
    private String count_comment;
    private String count_view;
    private String count_img;
    private String avatar_url;
    private List<NewsBean.NewImg> img_url;

    public int getId() {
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

    public String getCount_view() {
        return count_view;
    }

    public String getCount_img() {
        return count_img;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public List<NewsBean.NewImg> getImg_url() {
        return img_url;
    }
}
