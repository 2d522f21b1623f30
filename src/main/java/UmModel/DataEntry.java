/*
 * Article list wrapper; result stays null unless filled, so check flag before reading it.
 */
package UmModel;

import java.util.List;

/**
 * 文章列表应答：flag 为 "success" 时 result 为文章列表。
 */
public class DataEntry {

    private String flag;
    private List<Article> result;

    public String getFlag() {
        return flag;
    }

    public List<Article> getResult() {
        return result;
    }
}
