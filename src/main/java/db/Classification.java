package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A channel tab of the main screen: its name, the classify id sent to the server, and its order.
 */
@DatabaseTable(tableName = "classification")
public class Classification {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "classify")
    private int classify;
    @DatabaseField(columnName = "order")
    private int order;

    public Classification() {
    }

    public Classification(String name, int classify, int order) {
        this.name = name;
        this.classify = classify;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getClassify() {
        return classify;
    }
}
