/*
 * View callbacks that receive the server's reply string after a favourite or delete.
 */
package com.solradex.android.mvp.favword;

import com.solradex.common.base.BaseView;

public interface FavWordView extends BaseView {

    void favSuccess(String msg);
    void delSuccess(String msg);
}
