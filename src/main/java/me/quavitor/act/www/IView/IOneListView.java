/*
 * View callback that receives a raw, untyped List to display.
 */
package me.quavitor.act.www.IView;

import java.util.List;

public interface IOneListView extends IBaseView {
    void showData(List o);
}
