/*
 * View callback that receives a list of PoisBean results to display.
 */
package me.quavitor.act.www.IView;

import UmModel.PoisBean;

import java.util.List;

public interface ISearchMusicView extends IBaseView {
    void showData(List<PoisBean> poisBeans);
}
