/*
 * Password change view: success delivers a UserBean and failure delivers an error message string.
 */
package me.quavitor.act.www.IView;

import UmModel.UserBean;

public interface IPwdView extends IBaseView {
    void modifySuccess(UserBean userBean);
    void modifyFail(String errMsg);
}
