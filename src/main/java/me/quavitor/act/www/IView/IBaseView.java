/*
 * Server, network, empty-data and loading state callbacks that the other IView interfaces extend.
 */
package me.quavitor.act.www.IView;

public interface IBaseView {
    void showNoServer();
    void showNoNet();
    void showNoData();
    void initView();
    void loadNoMore();
    void loadError();
    void loadFinish();
    void loadStart();
}
