/*
 * Weiyu list wrapper; result stays null unless filled, so read it only after checking flag.
 */
package UmModel;

import java.util.List;

/**
 * 微语列表应答：flag 为 "success" 时 result 为微语列表。
 */
public class WeeYuuEntry {

    private String flag;
    private List<Weiyu> result;

    public String getFlag() {
        return flag;
    }

    public List<Weiyu> getResult() {
        return result;
    }
}
