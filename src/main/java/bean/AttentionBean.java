/*
 * A user summary holding id, name, description and avatar address. FansBean extends it with a
 * state.
 */
package bean;

public class AttentionBean {
    private String user_id;
    private String username;
    private String describe;
    private String avatar_url;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
