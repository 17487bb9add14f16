package db;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the draft DAO from DBHelper. Drafts are found by their current_time. Like ClassificationHelper,
 * every method catches SQLException and only prints it.
 */
public class PushCacheHelper {
    private DBHelper helper;

    public PushCacheHelper(Context context) {
        helper = DBHelper.getHelper(context);
    }

    public void intsertPush(String userId, String title, String html, String classifyId, String classifyName, long currentTime) {
        try {
            helper.getPushCacheDao().create(new PushCache(userId, title, html, classifyId, classifyName, currentTime));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes these values onto the draft saved at currentTime; nothing is written when there is none.
     */
    public void UpdatePush(String userId, String title, String html, String classifyId, String classifyName, long currentTime) {
        PushCache old = searchPushs(currentTime);
        if (old != null) {
            PushCache cache = new PushCache(userId, title, html, classifyId, classifyName, currentTime);
            cache.setId(old.getId());
            try {
                helper.getPushCacheDao().update(cache);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The user's drafts; an empty list when there are none or the query fails.
     */
    public List<PushCache> searchAllPush(String userId) {
        try {
            return helper.getPushCacheDao().queryForEq("user_id", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public PushCache searchPushs(long currentTime) {
        try {
            List<PushCache> caches = helper.getPushCacheDao().queryForEq("current_time", currentTime);
            if (caches.size() > 0) {
                return caches.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deletePush(long currentTime) {
        try {
            helper.getPushCacheDao().delete(helper.getPushCacheDao().queryForEq("current_time", currentTime));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
