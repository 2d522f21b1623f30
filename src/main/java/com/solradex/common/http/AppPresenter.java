/*
 * A presenter that obtains the common module's ApiStores, built against
 * BaseCommonValue.API_SERVER_URL, once a view is attached.
 */
package com.solradex.common.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;

public class AppPresenter<V> extends BasePresenter<V> {

    protected ApiStores apiStores;

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // Rebuilt on every attach; AppClient caches the Retrofit instance, so only the service
        // proxy is new.
        apiStores = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }
}
