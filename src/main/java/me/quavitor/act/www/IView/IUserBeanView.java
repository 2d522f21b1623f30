/*
 * View callbacks that show either a list of UserBean objects or a single one.
 */
package me.quavitor.act.www.IView;

import UmModel.UserBean;

import java.util.List;

public interface IUserBeanView extends IBaseView {
    void showUserBeans(List<UserBean> userBeans);
    void showData(UserBean userBean);

}
