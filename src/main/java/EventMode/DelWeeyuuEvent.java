/*
 * Event pairing a list position with that row's RelativeLayout; both are set once in the
 * constructor and only read through getters afterwards.
 */
package EventMode;

import android.widget.RelativeLayout;

/**
 * 删除列表第 pos 条微语；itemLayout 是该行的布局，删除成功后用来做移除动画。
 */
public class DelWeeyuuEvent {

    private int pos;
    private RelativeLayout itemLayout;

    public DelWeeyuuEvent(int pos, RelativeLayout itemLayout) {
        this.pos = pos;
        this.itemLayout = itemLayout;
    }

    public int getPos() {
        return pos;
    }

    public RelativeLayout getItemLayout() {
        return itemLayout;
    }
}
