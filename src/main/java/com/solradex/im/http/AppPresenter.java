package com.solradex.im.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.AppClient;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.im.model.MsgBean;

import java.util.List;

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

    /**
     * One page of the chat with toUid as the server keeps it (page 1 the newest, each page oldest
     * first).
     */
    public void loadImMsgPage(int toUid, int page, ApiCallback<List<MsgBean>> callback) {
        addSubscription(apiStores.getImMsgList(uid, toUid, page), callback);
    }
}
