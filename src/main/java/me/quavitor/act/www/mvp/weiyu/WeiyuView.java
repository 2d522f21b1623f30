/*
 * List-screen callbacks; the type parameter T lets showData take both formatted Weiyu lists and
 * the Object list of comments.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.solradex.common.base.BaseView;

import java.util.List;

import me.quavitor.act.www.model.Channel;

public interface WeiyuView<T> extends BaseView {
    void showHeader(Channel channel);
    void showData(List<T> items);
    void addSuccess(T newitem);
    void delSuccess();
    void zanSuccess(String msg);
    void zanFinish();
}
