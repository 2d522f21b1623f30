/*
 * View contract that receives one page of albums from AlbumListPresenter.
 */
package me.quavitor.act.www.mvp.useralbum;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface AlbumListView<T> extends BaseView {
    void showData(List<T> tList);
}
