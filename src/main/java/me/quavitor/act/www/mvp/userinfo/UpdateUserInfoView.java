/*
 * Callback that receives the server's reply after a successful profile update.
 */
package me.quavitor.act.www.mvp.userinfo;

import com.solradex.common.base.BaseView;

public interface UpdateUserInfoView<T> extends BaseView {
    void updateSuccess(String model);
}
