/*
 * An AttentionBean plus an int state, the only field in the pair with a setter.
 */
package bean;

public class FansBean extends AttentionBean {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
