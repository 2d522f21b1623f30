/*
 * On attachView, builds the ApiStores client for WEIYU_SERVER_URL and caches the current user's
 * uid; both fields stay unset until a view is attached.
 */
package com.solradex.postcard.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.data.UserInfoDataManager;

public class AppPresenter<V> extends BasePresenter<V> {
    protected ApiStores apiStores;
    protected int uid;

    @Override
    public void attachView(V view) {
        super.attachView(view);
        apiStores = AppClient.retrofit(BaseCommonValue.WEIYU_SERVER_URL).create(ApiStores.class);
        uid = UserInfoDataManager.getUserInfo().uid;
    }
}
