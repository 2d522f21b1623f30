/*
 * Callbacks confirming that a post was deleted or reported.
 */
package com.solradex.android.mvp.weiyu;

import com.solradex.common.base.BaseView;

public interface WeiyuOptionView extends BaseView {
    void delSuccess();

    void reportSuccess();
}
