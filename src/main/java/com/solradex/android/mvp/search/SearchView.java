/*
 * View contract for search screens, consisting of BaseView plus a showData call that receives one
 * page of rows of type T.
 */
package com.solradex.android.mvp.search;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface SearchView<T> extends BaseView {


	void showData(List<T> rows);
}
