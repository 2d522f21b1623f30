/*
 * Declares a view contract, extending BaseView, whose single added method receives a UserInfo.
 */
package com.solradex.android.mvp.login;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

public interface LoginView extends BaseView {
    void showUserInfo(UserInfo userInfo);
}
