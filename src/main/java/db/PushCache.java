/*
 * Maps one row of the push_cache table through ORMLite: a user's article draft with its title,
 * HTML content, chosen category and the save time that identifies it. Helpers in this package
 * build a row with the six-value constructor and can copy an existing row's id onto it with setId,
 * so an update replaces that row instead of adding one.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An article draft, keyed by the time it was first saved (current_time, epoch milliseconds).
 */
@DatabaseTable(tableName = "push_cache")
public class PushCache {
    /**
     * The database assigns this on insert; objects made by the constructor keep 0 until setId
     * gives them an existing row's id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "user_id")
    private String user_id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "classify_id")
    private String classify_id;
    @DatabaseField(columnName = "classify_name")
    private String classify_name;
    @DatabaseField(columnName = "current_time")
    private long current_time;

    /**
     * ORMLite needs this no-argument constructor to build objects for rows it reads.
     */
    public PushCache() {
    }

    PushCache(String user_id, String title, String content, String classify_id, String classify_name, long current_time) {
        this.user_id = user_id;
        this.title = title;
        this.content = content;
        this.classify_id = classify_id;
        this.classify_name = classify_name;
        this.current_time = current_time;
    }

    void setId(int id) {
        this.id = id;
    }

    int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public long getCurrent_time() {
        return current_time;
    }
}
