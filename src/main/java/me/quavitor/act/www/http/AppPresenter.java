package me.quavitor.act.www.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.http.AppClient;

public class AppPresenter<V> extends BasePresenter<V> {

    protected ApiStores apiStores;

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // Rebuilt on every attach; apiStores stays null until attachView has run, so it cannot be
        // used before then.
        apiStores = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }
}
