/*
 * Keeps one ORMLite open helper per application context at schema version 1, creating the three
 * tables on first open. Each DAO is made by getDao on first request and cached in its field. The
 * getters are synchronized, so concurrent callers share one instance.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's one database: channels (Classification), logged-in users (User) and article drafts (PushCache).
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "demo.db";
    private static DBHelper instance;
    private final Context context;
    private Dao<Classification, Integer> classificationDao;
    private Dao<User, Integer> userDao;
    private Dao<PushCache, Integer> pushCacheDao;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /** One helper per application (a new application, as each test has, gets its own). */
    public static synchronized DBHelper getHelper(Context context) {
        // Compares against the application context, so any activity of the same app gets the
        // cached helper back; a different application context replaces it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failure on one table is only printed, and any table after it in this order is not
        // created.
        try {
            TableUtils.createTable(connectionSource, Classification.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, PushCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so raising the version past 1 changes nothing in the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public synchronized Dao<Classification, Integer> getClassificationDao() throws SQLException {
        if (classificationDao == null) {
            classificationDao = getDao(Classification.class);
        }
        return classificationDao;
    }

    public synchronized Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public synchronized Dao<PushCache, Integer> getPushCacheDao() throws SQLException {
        if (pushCacheDao == null) {
            pushCacheDao = getDao(PushCache.class);
        }
        return pushCacheDao;
    }
}
