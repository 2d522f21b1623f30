/*
 * Event bundling six values set together in its only constructor and read back through getters: a
 * row position, the source list, an action type string, two state ints captured before the action,
 * and an ImageView. Because it holds a view reference, the event keeps that screen's view alive
 * for as long as anything keeps the event.
 */
package EventMode;

import android.widget.ImageView;

/**
 * 在 from 列表对第 pos 条微语做 type 操作（如 "ding"）；dingState、likeState 是操作前的状态，
 * iv 是被点的图标，成功后在它上面播放动画。
 */
public class UpdateWeeyuuStateEvent {

    private int pos;
    private String from;
    private String type;
    private int dingState;
    private int likeState;
    private ImageView iv;

    public UpdateWeeyuuStateEvent(int pos, String from, String type, int dingState, int likeState, ImageView iv) {
        this.pos = pos;
        this.from = from;
        this.type = type;
        this.dingState = dingState;
        this.likeState = likeState;
        this.iv = iv;
    }

    public int getPos() {
        return pos;
    }

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public int getDingState() {
        return dingState;
    }

    public int getLikeState() {
        return likeState;
    }

    public ImageView getIv() {
        return iv;
    }
}
