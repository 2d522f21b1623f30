/*
 * Generic view contract for search results, adding showData to BaseView.
 */
package me.quavitor.act.www.mvp.search;

import com.solradex.common.base.BaseView;

import java.util.List;

/**
 * 搜索结果
 */

public interface SearchView<T> extends BaseView{
    void showData(List<T> data);
}
