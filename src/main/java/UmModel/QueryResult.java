/*
 * Getters only. A reply fills just the parts its query returns, so the others stay null; check
 * code for 200 before reading any of them.
 */
package UmModel;

import java.util.List;

/**
 * 查询应答：code 200 表示成功，按接口带回栏目列表、一篇文章、一条微语或最近会话列表。
 */
public class QueryResult {

    private int code;
    private List<Catalog> catalogs;
    private Article article;
    private Weiyu weeyuu;
    private List<ImRecentInfo> imRecentInfos;

    public int getCode() {
        return code;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public Article getArticle() {
        return article;
    }

    public Weiyu getWeeyuu() {
        return weeyuu;
    }

    public List<ImRecentInfo> getImRecentInfos() {
        return imRecentInfos;
    }
}
