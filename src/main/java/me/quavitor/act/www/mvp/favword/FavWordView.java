/*
 * Callbacks that receive the server's reply after a word is favourited or deleted.
 */
package me.quavitor.act.www.mvp.favword;

import com.solradex.common.base.BaseView;

public interface FavWordView extends BaseView {
    public void favSuccess(String success);

    public void delSuccess(String success);
}
