package db;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

/**
 * Wraps the user DAO from DBHelper. Like ClassificationHelper, every method catches SQLException and
 * only prints it, so callers get a default result (0, null or no change).
 */
public class UserHelper {
    private DBHelper helper;

    public UserHelper(Context context) {
        helper = DBHelper.getHelper(context);
    }

    /**
     * Inserts the user, or writes these values onto the row that already has this user_id.
     */
    public void intsertUser(String userId, String avatarUrl, String username, String describe, String sex, String mobile) {
        User user = new User(userId, avatarUrl, username, describe, sex, mobile);
        try {
            List<User> users = helper.getUserDao().queryForEq("user_id", userId);
            if (users.size() > 0) {
                user.setId(users.get(0).getId());
                helper.getUserDao().update(user);
            } else {
                helper.getUserDao().create(user);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns how many rows have this mobile number; 0 when none match or the query fails.
     */
    public int searchUser(String mobile) {
        try {
            return helper.getUserDao().queryForEq("mobile", mobile).size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the avatar URL of the user, or null when the user is not stored.
     */
    public String searchUserHead(String userId) {
        User user = searchUserData(userId);
        return user == null ? null : user.getAvatar_url();
    }

    public User searchUserData(String userId) {
        try {
            List<User> users = helper.getUserDao().queryForEq("user_id", userId);
            if (users.size() > 0) {
                return users.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
