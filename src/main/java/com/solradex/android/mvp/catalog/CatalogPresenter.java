/*
 * Loads a catalog list for a type id. A locally stored copy is served while it is under a day old;
 * otherwise the list is requested from the server and the result is stored. The stored list and
 * its load time share the key "Catalogs_" plus the type id.
 */
package com.solradex.android.mvp.catalog;

import android.content.Context;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Catalog;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import java.util.List;

public class CatalogPresenter extends AppPresenter<IBaseListView<Catalog>> {
    public CatalogPresenter(IBaseListView view) {
        attachView(view);
    }

    public void getCatalogList(final Context mContext,final int typeId,int page) {
        final String key = "Catalogs_" + typeId;
        List<Catalog> response = LocalDataManager.getCatalogList(mContext, key);
        if(response!=null) {
            // With no stored load time, the default is the current second, so the elapsed time is
            // zero and a stored list counts as fresh.
            long ttime = (long) SPUtil.get(mContext, "LOAD_TIME" + key,System.currentTimeMillis()/1000);
            // 24*60*60 is 86400 seconds, so a list loaded 90000 seconds ago is refetched and one
            // loaded 3600 seconds ago is shown directly.
            if(System.currentTimeMillis()/1000 - ttime < 24*60*60) {
                mvpView.showData(response);
                mvpView.hideLoading();
                return;
            }
        }
        // The page only shapes this request. The cache key ignores it, so on a cache hit any page
        // gets the stored list.
        addSubscription(apiStores.getCatalogList(UserInfoDataManager.getUserInfo().uid,typeId,page), new ApiCallback<List<Catalog>>() {
            @Override
            public void onSuccess(List<Catalog> model) {
                mvpView.showData(model);
                LocalDataManager.saveCatalogList(mContext,key,model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
