/*
 * Success callbacks for deleting and reporting a post.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.solradex.common.base.BaseView;

public interface WeiyuOptionView extends BaseView {
    void delSuccess();
    void reportSuccess();
}
