/*
 * View callback that receives a list of WxNum entries to display.
 */
package me.quavitor.act.www.IView;

import UmModel.WxNum;

import java.util.List;

public interface IWxNumListView extends IBaseView {
    void showWxNumList(List<WxNum> wxNums);
}
