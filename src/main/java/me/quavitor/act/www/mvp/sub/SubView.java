/*
 * Callbacks that SubPresenter uses to deliver a saved word, a failure with its bean, and the word
 * parsed from a collected link.
 */
package me.quavitor.act.www.mvp.sub;

import com.solradex.common.base.BaseView;

import me.quavitor.act.www.model.WordBean;

/**
 * 描述：收集Word的View接口
 **/
public interface SubView<T> extends BaseView{

    void showData(WordBean t);
    void showFailData(WordBean t,String msg);
    void showWordBean(WordBean t);
}
