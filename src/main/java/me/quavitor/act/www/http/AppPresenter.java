/*
 * Base presenter that builds the ApiStores client when a view attaches and shows short messages as
 * toasts through the application context.
 */
package me.quavitor.act.www.http;

import android.content.Context;

import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.http.AppClient;
import com.solradex.common.tools.ToastUtil;

public class AppPresenter<V> extends BasePresenter<V> {

    protected ApiStores apiStores;

    /**
     * The application context, for caches and toasts.
     */
    protected Context mContext = AppContext.getInstance();

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // apiStores stays null until attachView runs, so subclasses must not call it earlier; each
        // attach creates a new ApiStores proxy.
        apiStores = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }

    protected void showMsg(String msg) {
        ToastUtil.showToast(mContext, msg);
    }
}
