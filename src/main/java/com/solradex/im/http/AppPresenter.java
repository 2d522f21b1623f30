package com.solradex.im.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.AppClient;

public class AppPresenter<V> extends BasePresenter<V> {
    protected ApiStores apiStores;
    protected int uid;

    /**
     * The API service and uid are refreshed on every attach.
     */
    @Override
    public void attachView(V view) {
        super.attachView(view);
        apiStores = AppClient.retrofit(BaseCommonValue.IM_SERVER_URL).create(ApiStores.class);
        uid = UserInfoDataManager.getUserInfo().uid;
    }
}
