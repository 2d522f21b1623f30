/*
 * Event built from type, position and source, but only the position has a getter, so handlers can
 * read nothing else from it.
 */
package EventMode;

/**
 * 列表第 pos 条微语新增了评论，列表据此把评论数加一。
 */
public class UpdateCommentCountEvent {

    private int type;
    private int pos;
    private String from;

    public UpdateCommentCountEvent(int type, int pos, String from) {
        this.type = type;
        this.pos = pos;
        this.from = from;
    }

    public int getPos() {
        return pos;
    }
}
