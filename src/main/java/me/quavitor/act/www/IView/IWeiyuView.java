/*
 * View callbacks that show one Weiyu and confirm a successful follow.
 */
package me.quavitor.act.www.IView;

import UmModel.Weiyu;

public interface IWeiyuView extends IBaseView {
    void showWeiyuData(Weiyu weiyu);
    void followSuccess();
}
