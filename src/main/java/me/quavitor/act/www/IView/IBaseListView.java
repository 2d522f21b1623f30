/*
 * Generic list view that adds a typed showData callback to the base view states.
 */
package me.quavitor.act.www.IView;

import java.util.List;

public interface IBaseListView<T> extends IBaseView {
    void showData(List<T> t);
}
