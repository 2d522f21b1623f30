/*
 * View callback that receives a list of Catalog entries to display.
 */
package me.quavitor.act.www.IView;

import UmModel.Catalog;

import java.util.List;

public interface IPicCatalogView extends IBaseView {
    void showData(List<Catalog> catalogs);
}
