/*
 * Event carrying a row position and a source-page string; both are fixed at construction and
 * exposed only through getters.
 */
package EventMode;

/**
 * 在 from 页面顶了列表第 pos 条微语，列表据此把顶数加一。
 */
public class DingStateCountEvent {

    private int pos;
    private String from;

    public DingStateCountEvent(int pos, String from) {
        this.pos = pos;
        this.from = from;
    }

    public int getPos() {
        return pos;
    }

    public String getFrom() {
        return from;
    }
}
