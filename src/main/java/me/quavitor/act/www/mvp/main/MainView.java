/*
 * Callbacks MainPresenter uses to deliver tokens, logo and update info; its error and loading
 * calls come from BaseView.
 */
package me.quavitor.act.www.mvp.main;

import com.solradex.common.base.BaseView;

import me.quavitor.act.www.model.LogoInfo;
import me.quavitor.act.www.model.UpdateInfo;

public interface MainView extends BaseView {
    void showQnToken(String token);
    void showFonts(String fonts);
    void showLogoInfo(LogoInfo logoInfo);
    void showUserToken(String token);
    void showUpdateInfo(UpdateInfo info);
}
