/*
 * View callbacks reporting picture save success or failure and delete success.
 */
package me.quavitor.act.www.IView;

public interface ISavePicView extends IBaseView {
    void saveSuccess();
    void saveFail();
    void delSuccess();
}
