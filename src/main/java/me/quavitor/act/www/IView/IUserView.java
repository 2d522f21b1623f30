/*
 * User view that adds nothing beyond the base view state callbacks.
 */
package me.quavitor.act.www.IView;

public interface IUserView extends IBaseView {

}
