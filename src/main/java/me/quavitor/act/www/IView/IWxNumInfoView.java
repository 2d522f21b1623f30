/*
 * View callbacks that show a WxNum, plus onWxNumAfter, dySuccess and dyFail notifications.
 */
package me.quavitor.act.www.IView;

import UmModel.WxNum;

public interface IWxNumInfoView extends IBaseView {
    void showWxNum(WxNum wxNum);
    void onWxNumAfter();
    void dySuccess();
    void dyFail();
}
