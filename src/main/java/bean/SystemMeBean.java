/*
 * A message with an int id and text content, readable only through getters.
 */
package bean;

public class SystemMeBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
