/*
 * Result callbacks for the blacklisting request, one per outcome.
 */
package com.solradex.android.mvp.admin;

import com.solradex.common.base.BaseView;

public interface AdminView extends BaseView {
    void hitSuccess(String msg);

    void hitFail(String msg);
}
