/*
 * A screen that also receives a loaded list from its presenter through showData.
 */
package com.solradex.common.base;

import java.util.List;

public interface IBaseListView<T> extends BaseView {

    void showData(List<T> data);
}
