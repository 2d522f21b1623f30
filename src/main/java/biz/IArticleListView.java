/*
 * Callbacks that tell an article list whether publishing a submission failed or succeeded.
 */
package biz;

/**
 * 投稿列表: 发布一篇投稿的结果。
 */
public interface IArticleListView {

    void PubFailed(int type);

    /** result 为服务器的回答 (QueryResult) */
    void PubSuccess(String result, int type);
}
