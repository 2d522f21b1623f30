/*
 * Receives pages of album words, and the status strings of album edits, from AlbumInfoPresenter.
 */
package me.quavitor.act.www.mvp.albuminfo;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface AlbumInfoView<T> extends BaseView {
    void showData(List<T> list);

    void updateSuccess(String status);

    void removeSuccess(String status);
}
