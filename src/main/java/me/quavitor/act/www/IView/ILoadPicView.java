/*
 * Picture download view callbacks for success, failure and integer progress updates.
 */
package me.quavitor.act.www.IView;

public interface ILoadPicView extends IBaseView {
    void downSuccess();
    void downFail();
    void setLoadProgress(int progress);
}
