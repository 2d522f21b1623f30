/*
 * View for the album word list; showData can receive null as well as a page of T.
 */
package com.solradex.android.mvp.albuminfo;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface AlbumInfoView<T> extends BaseView {

    void showData(List<T> list);

    void removeSuccess(String msg);

    void updateSuccess(String msg);
}
