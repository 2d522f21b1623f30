/*
 * Callbacks for showing one post and confirming its read-count update.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.solradex.common.base.BaseView;

import me.quavitor.act.www.model.Weiyu;

public interface WeiyuDetailView extends BaseView {
    void showWeiyu(Weiyu weiyu);
    void updateReadNumSuccess();
}
