/*
 * View callback that receives a DbBookDetail to display.
 */
package me.quavitor.act.www.IView;

import UmModel.DbBookDetail;

public interface IBookDetailView  extends IBaseView{
    void showData(DbBookDetail dbBookDetail);
}
