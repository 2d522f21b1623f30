/*
 * View callbacks reporting success or failure of a user info change.
 */
package me.quavitor.act.www.IView;

public interface IModifyUserInfoView extends IBaseView {
    void modifyUserInfoSuccess();
    void modifyUserInfoFail();
}
