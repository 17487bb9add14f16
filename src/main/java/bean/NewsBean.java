/*
 * One news item: author, title, time, distance, comment and image counts, type and mark codes, and
 * its images. praise_num and praise_byMe are the only fields with setters, so the praise count and
 * the viewer's praise flag are the parts that can change after the item is built.
 */
package bean;

import java.util.List;

public class NewsBean {
    private String id;
    private int type;
    private int mark;
    private String user_id;
    private String username;
    private String avatar_url;
    private String title;
    private String create_time;
    /**
     * The counts here are Strings, while praise_num is an int, so only the praise count can be
     * changed by arithmetic.
     */
    private String count_comment;
    private String distance;
    private String count_img;
    private int praise_num;
    private int praise_byMe;
    private List<NewImg> img_url;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getMark() {
        return mark;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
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

    public String getDistance() {
        return distance;
    }

    public String getCount_img() {
        return count_img;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getPraise_byMe() {
        return praise_byMe;
    }

    public void setPraise_byMe(int praise_byMe) {
        this.praise_byMe = praise_byMe;
    }

    public List<NewImg> getImg_url() {
        return img_url;
    }

    /**
     * Holds just a url. ArticalBean and DynamicBean reuse it for their image lists.
     */
    public static class NewImg {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
