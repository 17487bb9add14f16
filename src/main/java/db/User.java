/*
 * Maps one row of the user table through ORMLite, holding the profile fields the server gave for a
 * user_id. Rows are built inside the package with the six-value constructor, and setId copies an
 * existing row's id so an update overwrites that row instead of inserting another.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user who logged in on this device, as the server described them.
 */
@DatabaseTable(tableName = "user")
public class User {
    /**
     * Generated on insert; it stays 0 until the database or setId fills it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "user_id")
    private String user_id;
    @DatabaseField(columnName = "avatar_url")
    private String avatar_url;
    @DatabaseField(columnName = "username")
    private String username;
    @DatabaseField(columnName = "describe")
    private String describe;
    @DatabaseField(columnName = "sex")
    private String sex;
    @DatabaseField(columnName = "mobile")
    private String mobile;

    /**
     * ORMLite uses this constructor to create objects for queried rows.
     */
    public User() {
    }

    User(String user_id, String avatar_url, String username, String describe, String sex, String mobile) {
        this.user_id = user_id;
        this.avatar_url = avatar_url;
        this.username = username;
        this.describe = describe;
        this.sex = sex;
        this.mobile = mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    String getAvatar_url() {
        return avatar_url;
    }

    void setId(int id) {
        this.id = id;
    }

    int getId() {
        return id;
    }
}
