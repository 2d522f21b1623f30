/*
 * Callback that hands a screen one list of items of type T.
 */
package me.quavitor.act.www.mvp.wenku;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface WenkuView<T> extends BaseView {

    void showData(List<T> data);
}
