/*
 * View callback that receives a list of ZanBean entries to display.
 */
package me.quavitor.act.www.IView;

import UmModel.ZanBean;

import java.util.List;

public interface IZanView extends IBaseView  {
    void showData(List<ZanBean> zanBeens);
}
