/*
 * Receives the outcome of a blacklist request from AdminPresenter.
 */
package me.quavitor.act.www.mvp.admin;

import com.solradex.common.base.BaseView;

public interface AdminView extends BaseView {
     void hitSuccess(String status);
    void hitFail(String msg);
}
