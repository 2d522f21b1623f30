/*
 * Login view that adds a single loginSuccess callback to the base states.
 */
package me.quavitor.act.www.IView;

public interface ILoginView extends IBaseView {
    void loginSuccess();
}
