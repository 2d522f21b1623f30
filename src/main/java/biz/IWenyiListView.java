/*
 * Callbacks through which a post list hears the results of loading, topping, deleting and
 * publishing, and is told when pull-to-refresh is allowed.
 */
package biz;

import android.widget.ImageView;

/**
 * 微语列表: 加载、顶、删除、发布的结果。
 */
public interface IWenyiListView {

    /** result 为服务器的回答 (WeeYuuEntry) */
    void loadWebSuccess(String result);

    void loadWebFailed();

    /** 请求进行中不能下拉刷新 */
    void canRefresh(boolean isCan);

    void showDingSuccess(String type, int pos, ImageView iv);

    void showDelSuccess();

    void showDelFailed();

    void removeItemByPos(int pos);

    void PubFailed(int type);

    /** result 为服务器的回答 (QueryResult) */
    void PubSuccess(String result, int type);
}
