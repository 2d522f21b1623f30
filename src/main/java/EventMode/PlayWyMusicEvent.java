/*
 * Event carrying a row position and the type string of the list it belongs to, both read-only
 * after construction.
 */
package EventMode;

/**
 * 播放或暂停 type 列表第 pos 条微语的音乐。
 */
public class PlayWyMusicEvent {

    private int pos;
    private String type;

    public PlayWyMusicEvent(int pos, String type) {
        this.pos = pos;
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public String getType() {
        return type;
    }
}
