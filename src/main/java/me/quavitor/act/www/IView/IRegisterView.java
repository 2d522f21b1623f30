/*
 * Registration view callbacks for the registered UserBean, a passed SMS code check and a received
 * SMS code.
 */
package me.quavitor.act.www.IView;

import UmModel.UserBean;

public interface IRegisterView extends IBaseView {
    void registerSuccess(UserBean userBean);
    void checkSmsCodeSuccess();
    void getSmsCodeSuccess(String smsCode);
}
