/*
 * The calls a presenter makes on a screen: turn the loading indicator on or off, and report a
 * failed load.
 */
package com.solradex.common.base;

public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    void getDataFail(String msg);
}
