/*
 * One collected entry: an int id, the collected object's id and type, its title, owner name, logo
 * and follow count, plus one nested Reply that describes a user. Reply's only setter is for
 * is_read. MyDiscussBean.Reply extends it with content, so a change to this class reaches both.
 */
package bean;

public class MyCollectionBean {
    private int id;
    private String object_id;
    private int object_type;
    private String title;
    private String user_name;
    private String logo_url;
    private String count_follow;
    /**
     * A single Reply object, not a list.
     */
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

    public static class Reply {
        private String username;
        private String create_time;
        private String sex;
        private String avatar_url;
        private String user_id;
        /**
         * Kept as a String. setIs_read is the only way the code here changes a Reply.
         */
        private String is_read;

        public String getUsername() {
            return username;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
