package me.quavitor.act.www.mvp.useralbum;

import com.solradex.common.base.BaseView;

/**
 * Callbacks for the result of an album deletion: success, or a failure message.
 */
public interface AlbumDelView<T> extends BaseView {
    void delSuccess();
    void delFail(String msg);
}
