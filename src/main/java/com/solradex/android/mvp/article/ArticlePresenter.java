/*
 * Fetches paged article lists of four kinds: by type id, all articles, the user's favourites and a
 * keyword search. Each page goes to the attached ArticleView. The first three cache a non-empty
 * first page under the caller's key through LocalDataManager; search results are not cached. Every
 * request carries the current user's uid, and failures and completion go to getDataFail and
 * hideLoading.
 */
package com.solradex.android.mvp.article;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Article;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class ArticlePresenter extends AppPresenter<ArticleView> {

    public ArticlePresenter(ArticleView mView) {
        attachView(mView);
    }

    public void getArticleList(String typeid, int type, final int page, final String key) {
        addSubscription(apiStores.getArticleList(UserInfoDataManager.getUserInfo().uid, typeid, type, page), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> list) {
                // Example: page 1 returning ten articles is cached under key and shown, while page
                // 2, or an empty page 1, is only shown and leaves the cache as it was.
                if (page == 1 && list.size() > 0) {
                    LocalDataManager.saveArticleList(AppContext.getInstance().getApplicationContext(), key, list);
                }
                mvpView.showData(list);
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

    /**
     * Same flow as getArticleList but without a type id filter.
     */
    public void getAllArticleList(int type, final int page, final String key) {
        addSubscription(apiStores.getAllArticleList(UserInfoDataManager.getUserInfo().uid, type, page), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> list) {
                if (page == 1 && list.size() > 0) {
                    LocalDataManager.saveArticleList(AppContext.getInstance().getApplicationContext(), key, list);
                }
                mvpView.showData(list);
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

    /**
     * Same flow as getAllArticleList but against the user's favourites.
     */
    public void getFavArticleList(int type, final int page, final String key) {
        addSubscription(apiStores.getFavArticleList(UserInfoDataManager.getUserInfo().uid, type, page), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> list) {
                if (page == 1 && list.size() > 0) {
                    LocalDataManager.saveArticleList(AppContext.getInstance().getApplicationContext(), key, list);
                }
                mvpView.showData(list);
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

    /**
     * key is the search term, not a cache key, and it is sent before page and pagesize, unlike
     * this method's parameter order.
     */
    public void searchArticle(int page, int pagesize, String key) {
        addSubscription(apiStores.searchArticle(UserInfoDataManager.getUserInfo().uid, key, page, pagesize), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> list) {
                mvpView.showData(list);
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
