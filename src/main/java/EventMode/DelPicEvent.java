/*
 * Event holding only the index of the picture to delete, read back through getPos.
 */
package EventMode;

/**
 * 删除发布页图片栏中第 pos 张图片。
 */
public class DelPicEvent {

    private int pos;

    public DelPicEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
