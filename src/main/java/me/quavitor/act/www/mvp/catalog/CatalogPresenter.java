/*
 * Loads a book's chapter list. A locally cached copy is used when one exists and its saved
 * timestamp is under a day old; otherwise the page is requested from the server and the result
 * cached. Both paths reach the attached list view through showData, and loading is hidden
 * afterwards.
 */
package me.quavitor.act.www.mvp.catalog;

import android.content.Context;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Catalog;

/**
 * 章节列表 - <BR>
 */

public class CatalogPresenter extends AppPresenter<IBaseListView<Catalog>> {

    public CatalogPresenter(IBaseListView<Catalog> view) {
        attachView(view);
    }

    public void getCatalogList(final Context mContext, final int bookId, final int page) {
        // The cache read and the later save share this key, so book 42 uses "Catalogs_42" and its
        // timestamp lives under "LOAD_TIMECatalogs_42".
        final String key = "Catalogs_" + bookId;
        List<Catalog> catalogList = LocalDataManager.getCatalogList(mContext, key);
        if (catalogList != null) {
            // 缓存一天内有效
            long updateTime = (long) SPUtil.get(mContext, "LOAD_TIME" + key, System.currentTimeMillis() / 1000);
            // Times are in seconds, so 86400 is one day: a list saved at 1000 and checked at 87399
            // gives 86399 and is served from the cache, while a check at 87400 refetches.
            if (System.currentTimeMillis() / 1000 - updateTime < 86400) {
                mvpView.showData(catalogList);
                mvpView.hideLoading();
                return;
            }
        }
        addSubscription(apiStores.getCatalogList(UserInfoDataManager.getUserInfo().uid, bookId, page), new ApiCallback<List<Catalog>>() {
            @Override
            public void onSuccess(List<Catalog> model) {
                mvpView.showData(model);
                LocalDataManager.saveCatalogList(mContext, key, model);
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
