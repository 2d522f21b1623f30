/*
 * View callback that receives a list of Weiyu items to display.
 */
package me.quavitor.act.www.IView;

import UmModel.Weiyu;

import java.util.List;

public interface IWeiyuListView extends IBaseView {
    void showData(List<Weiyu>weiyus);
}
