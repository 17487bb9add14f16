/*
 * A ChannelBean with an extra int pid and its accessors.
 */
package bean;

public class AllClassBean extends ChannelBean {
    private int pid;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
