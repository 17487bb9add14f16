/*
 * One discussion entry with the same fields as MyCollectionBean. Its Reply adds the reply text to
 * the inherited user fields. The outer class declares its own fields instead of extending
 * MyCollectionBean, so the two are not interchangeable.
 */
package bean;

public class MyDiscussBean {
    private int id;
    private String object_id;
    private int object_type;
    private String title;
    private String user_name;
    private String logo_url;
    private String count_follow;
    private Reply reply;

    public int getId() {
        return id;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getObject_type() {
        return object_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getCount_follow() {
        return count_follow;
    }

    public Reply getReply() {
        return reply;
    }

    public static class Reply extends MyCollectionBean.Reply {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
