/*
 * Callback that receives the UserInfo returned by either login path.
 */
package me.quavitor.act.www.mvp.login;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

public interface LoginView extends BaseView {
    public void showUserInfo(UserInfo userinfo);
}
