/*
 * A list row of type, name, description and avatar. eqLabel tells whether this row is the label
 * row for a given string.
 */
package bean;

public class FriendBean {
    private int type;
    private String username;
    private String describe;
    private String avatar_url;

    public int getType() {
        return type;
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

    // A label row (type 0) carries its pinyin letter in username.
    public boolean eqLabel(String label) {
        // Calls equals on label, so label must be non-null. A null username then gives false
        // instead of throwing.
        return type == 0 && label.equals(username);
    }
}
