/*
 * Callbacks a presenter uses to deliver list pages, single added items, deletions and like results
 * to a screen.
 */
package com.solradex.android.mvp.weiyu;

import com.solradex.android.model.Channel;
import com.solradex.common.base.BaseView;

import java.util.List;

public interface WeiyuView<T> extends BaseView {

    void showData(List<T> data);

    void showHeader(Channel channel);

    void addSuccess(T data);

    void delSuccess();

    void zanFinish();

    void zanSuccess(String data);
}
