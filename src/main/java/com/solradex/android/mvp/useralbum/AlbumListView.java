/*
 * View callback that receives one page of albums to show.
 */
package com.solradex.android.mvp.useralbum;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface AlbumListView<W> extends BaseView {
    void showData(List<W> data);
}
