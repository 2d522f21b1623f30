/*
 * View contract for the main screen: one callback per MainPresenter result, plus getDataFail,
 * which is restated from BaseView with the same signature.
 */
package com.solradex.android.mvp.main;

import com.solradex.android.model.LogoInfo;
import com.solradex.android.model.UpdateInfo;
import com.solradex.common.base.BaseView;

public interface MainView extends BaseView {
    void showFonts(String fonts);

    void showQnToken(String token);

    void showLogoInfo(LogoInfo logoInfo);

    void showUserToken(String token);

    void showUpdateInfo(UpdateInfo updateInfo);

    @Override
    void getDataFail(String msg);
}
