/*
 * View callback that receives the server's reply after a profile field update.
 */
package com.solradex.android.mvp.userinfo;

import com.solradex.common.base.BaseView;

public interface UpdateUserInfoView<W> extends BaseView {
    void updateSuccess(String msg);
}
