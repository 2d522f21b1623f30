/*
 * View contract for TagPresenter: a page of list items, plus the channel header shown when the
 * first page loads.
 */
package me.quavitor.act.www.mvp.tag;

import com.solradex.common.base.BaseView;

import java.util.List;

import me.quavitor.act.www.model.Channel;

public interface TagView<T> extends BaseView {
    void showData(List<T> tList);
    void showHeader(Channel channel);
}
