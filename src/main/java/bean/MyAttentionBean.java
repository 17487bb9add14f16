/*
 * One follow record: record id, user id, name, creation time, sex, avatar and a read flag. Only
 * is_read has a setter, so it is the one field that can change after the object is built.
 */
package bean;

public class MyAttentionBean {
    private String id;
    private String user_id;
    private String username;
    private String create_time;
    private String sex;
    private String avatar_url;
    private String is_read;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
