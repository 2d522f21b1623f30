/*
 * Event holding a position, a source-list string and an int action code, all fixed in the
 * constructor and read through getters; only the value 0 picks the report action.
 */
package EventMode;

/**
 * 举报（type 0）或屏蔽 from 列表第 pos 条微语。
 */
public class ReportWyEvent {

    private int pos;
    private String from;
    private int type;

    public ReportWyEvent(int pos, String from, int type) {
        this.pos = pos;
        this.from = from;
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }
}
