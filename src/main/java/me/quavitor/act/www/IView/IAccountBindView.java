/*
 * View callbacks for account binding, signalling when a bind or an unbind completes.
 */
package me.quavitor.act.www.IView;

public interface IAccountBindView extends IBaseView{
    void bindSuccess();
    void unBindSuccess();
}
