/*
 * Receives the created album, or the status of adding a word to an album.
 */
package me.quavitor.act.www.mvp.addalbum;

import com.solradex.common.base.BaseView;

import me.quavitor.act.www.model.WordAlbum;

public interface AddWordAlbumView extends BaseView {

    void addAlbumSuccess(WordAlbum wordAlbum);

    void addToAlbumFail(String msg);

    void addToAlbumSuccess(String msg);
}
