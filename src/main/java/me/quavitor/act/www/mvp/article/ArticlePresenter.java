/*
 * Fetches article lists for the signed-in user in four ways (by keyword and type, by category,
 * from favourites, and by search) and passes each result to an ArticleView. The first three save a
 * non-empty first page locally under a key the caller gives, so an empty or later page never
 * replaces the stored list; search results are not saved. Failures go to getDataFail, and every
 * request hides the loading indicator when it finishes.
 */
package me.quavitor.act.www.mvp.article;

import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Article;

public class ArticlePresenter extends AppPresenter<ArticleView> {
    public ArticlePresenter(ArticleView baseView) {
        attachView(baseView);
    }

    /**
     * page is final because the callback reads it after the request returns, to decide whether to
     * save.
     */
    public void getArticleList(String keyword, final int type, final int page, final String storeKey) {
        addSubscription(apiStores.getArticleList(UserInfoDataManager.getUserInfo().uid, keyword, type, page), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> data) {
                // For example, page 1 with five articles is saved under storeKey and then shown,
                // while page 2 is only shown.
                if (page == 1 && data.size() > 0) {
                    //如果是第一页，并且有数据，将数据进行本地存储
                    LocalDataManager.saveArticleList(AppContext.getInstance().getApplicationContext(), storeKey, data);
                }
                mvpView.showData(data);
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

    public void getAllArticleList(int categoryId, final int page, final String storeKey) {
        addSubscription(apiStores.getAllArticleList(UserInfoDataManager.getUserInfo().uid, categoryId, page), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> data) {
                if (page == 1 && data.size() > 0) {
                    //如果是第一页，并且有数据，将数据进行本地存储
                    LocalDataManager.saveArticleList(AppContext.getInstance().getApplicationContext(), storeKey, data);
                }
                mvpView.showData(data);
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
     * Follows the same flow as the two methods above, but for the user's favourites of the given
     * type.
     */
    public void getFavArticleList(int type, final int page, final String key) {
        addSubscription(apiStores.getFavArticleList(UserInfoDataManager.getUserInfo().uid, type, page), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> data) {
                if (page == 1 && data.size() > 0) {
                    LocalDataManager.saveArticleList(AppContext.getInstance().getApplicationContext(), key, data);
                }
                mvpView.showData(data);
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

    public void searchArticle(int page, int pagesize, String keyword) {
        // The arguments change order here: the API takes keyword before page and pagesize, while
        // this method takes keyword last.
        addSubscription(apiStores.searchArticle(UserInfoDataManager.getUserInfo().uid, keyword, page, pagesize), new ApiCallback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> data) {
                mvpView.showData(data);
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
