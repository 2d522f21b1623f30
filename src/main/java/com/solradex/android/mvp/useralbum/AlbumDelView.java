/*
 * Callbacks the view gets after an album delete succeeds or fails.
 */
package com.solradex.android.mvp.useralbum;

import com.solradex.common.base.BaseView;

public interface AlbumDelView <W> extends BaseView {
    void delSuccess();

    void delFail(String msg);
}
