/*
 * Basic account data: id, avatar, name, description, sex, mobile and last login time, all Strings
 * with getters only. Unlike PersonBeen it holds no counters.
 */
package bean;

public class UserBean {
    private String id;
    private String avatar_url;
    private String username;
    private String describe;
    private String sex;
    private String mobile;
    private String last_login_time;

    public String getId() {
        return id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getUsername() {
        return username;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLast_login_time() {
        return last_login_time;
    }
}
