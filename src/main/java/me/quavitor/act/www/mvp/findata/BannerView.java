/*
 * Callback that receives the banner list fetched by BannerPresenter.
 */
package me.quavitor.act.www.mvp.findata;

import com.solradex.common.base.BaseView;

import java.util.List;

import me.quavitor.act.www.model.FindBanner;

public interface BannerView extends BaseView {
    public void showFindBanner(List<FindBanner> banner);
}
