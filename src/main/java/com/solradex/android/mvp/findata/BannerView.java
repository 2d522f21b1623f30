/*
 * View contract for receiving the banner list, on top of the shared BaseView callbacks.
 */
package com.solradex.android.mvp.findata;

import com.solradex.android.model.FindBanner;
import com.solradex.common.base.BaseView;

import java.util.List;

public interface BannerView extends BaseView {
    void showFindBanner(List<FindBanner> banner);
}
