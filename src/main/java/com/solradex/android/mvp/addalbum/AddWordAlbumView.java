/*
 * Callbacks the add-album presenter uses to report results, on top of the shared BaseView hooks.
 */
package com.solradex.android.mvp.addalbum;

import com.solradex.android.model.WordAlbum;
import com.solradex.common.base.BaseView;

public interface AddWordAlbumView extends BaseView {

    void addAlbumSuccess(WordAlbum wordAlbum);

    void addToAlbumSuccess(String msg);

    void addToAlbumFail(String msg);
}
