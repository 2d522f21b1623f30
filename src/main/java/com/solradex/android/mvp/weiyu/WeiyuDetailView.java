/*
 * Detail screen callbacks: show a loaded post and confirm a read-count update.
 */
package com.solradex.android.mvp.weiyu;

import com.solradex.android.model.Weiyu;
import com.solradex.common.base.BaseView;

public interface WeiyuDetailView extends BaseView {
    void showWeiyu(Weiyu weiyu);

    void updateReadNumSuccess();
}
