/*
 * View callback that receives a list of FavPic items to display.
 */
package me.quavitor.act.www.IView;

import UmModel.FavPic;

import java.util.List;

public interface IFavPicListView extends IBaseView {
    void showData(List<FavPic>pics);
}
