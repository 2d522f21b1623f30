/*
 * Fetches lists of WordBean from the server through apiStores and hands them to the attached
 * WenkuView. Every load method follows the same path: it reads the current user's uid at call
 * time, builds a request, and registers it with addSubscription together with an anonymous
 * ApiCallback. On success the callback may write page 1 to LocalDataManager and then calls
 * showData. On failure it passes the message to getDataFail, and its onFinish hook calls
 * hideLoading. A view must be attached before a load is started, because the callbacks report to
 * mvpView.
 */
package me.quavitor.act.www.mvp.wenku;

import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.WordBean;

/**
 * Presenter for word lists. Every load passes a List<WordBean> to showData. Most loads cache a
 * non-empty first page under key.
 */
public class WordPresenter extends AppPresenter<WenkuView> {

    /**
     * Attaches the given view at construction, so the view's loading, data and failure methods can
     * be reached from the load callbacks; the callbacks use mvpView rather than this parameter.
     */
    public WordPresenter(WenkuView view) {
        this.attachView(view);
    }

    /**
     * data is null-checked before caching, but showData still receives it when null. Only a
     * non-empty page 1 is saved, so an empty result or a later page leaves the cache untouched.
     */
    public void loadData(final int page, final String key) {
        // page and key are final because the anonymous callback reads them later, after the
        // request completes. The uid is looked up when the request is built, not when the result
        // arrives.
        addSubscription(apiStores.getWordList(UserInfoDataManager.getUserInfo().uid, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {

                        // The null test comes before size() so that short-circuit evaluation
                        // avoids calling size() on null. For example, page 1 with 20 items is
                        // saved and then shown. Page 2 with 20 items is only shown. Page 1 with 0
                        // items is only shown, so the cache still holds the previous first page.
                        if (page == 1 && data != null && data.size() > 0) {
                            // The write goes through the application context from AppContext
                            // rather than through the view, so it does not depend on any view
                            // context.
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
                        }
                        // showData runs after the cache write, so the stored first page is already
                        // in place when the view receives the same list.
                        mvpView.showData(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server's message is passed through unchanged; the view decides how
                        // to present it.
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        // Loading is hidden in onFinish rather than in each branch, so neither
                        // onSuccess nor onFailure has to hide it itself.
                        mvpView.hideLoading();
                    }
                });
    }


    /**
     * userId selects whose favourites load. The current user's uid is always sent first. Caching
     * follows the same rule as loadData.
     */
    public void loadFavData(int userId, final int page, final String key) {
        // The request takes the current uid, then the target userId, then page. Passing the
        // current user's own id as userId requests their own favourites through the same call.
        addSubscription(
                apiStores.getUserFavWordList(UserInfoDataManager.getUserInfo().uid, userId, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {
                        // Same guard as in loadData. A caller that shares one key between loadData
                        // and this method lets whichever page 1 arrives last overwrite the other.
                        if (page == 1 && data != null && data.size() > 0) {
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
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
     * userId selects whose original words load. Caching follows the same rule as loadData.
     */
    public void loadOriginalData(int userId, final int page, final String key) {
        // Same argument order as loadFavData, with a different endpoint; the callback body is the
        // same as in the other caching loaders.
        addSubscription(
                apiStores.getUserOriginalWordList(UserInfoDataManager.getUserInfo().uid, userId, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {

                        if (page == 1 && data != null && data.size() > 0) {
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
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
     * Fetched for the current uid only. Caching follows the same rule as loadData.
     */
    public void loadReadData(final int page, final String key) {
        // Only uid and page are sent here, so the list is always the current user's own read list.
        addSubscription(apiStores.getMyReadWordList(UserInfoDataManager.getUserInfo().uid, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {
                        if (page == 1 && data != null && data.size() > 0) {
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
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
     * Same page-1, non-empty caching rule as loadData.
     */
    public void loadWeekHotData(final int page, final String key) {
        // The uid is still sent even though the list is weekly hot words. The caller supplies key
        // separately, so paging through this list does not touch the cache of other lists unless
        // the keys match.
        addSubscription(apiStores.getWeekHotWordList(UserInfoDataManager.getUserInfo().uid, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {

                        if (page == 1 && data != null && data.size() > 0) {
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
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
     * userId is sent after the current uid. Caching follows the same rule as loadData.
     */
    public void loadUserData(int userId, final int page, final String key) {
        // The current uid comes first, then the target userId and page, matching the order used by
        // the favourite and original loaders.
        addSubscription(apiStores.getUserWordList(UserInfoDataManager.getUserInfo().uid, userId, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {
                        if (page == 1 && data != null && data.size() > 0) {
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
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
     * tagId narrows the user's list. A cache key shared across tags would let one tag's first page
     * replace another's.
     */
    public void loadUserTagData(int userId, int tagId, final int page, final String key) {
        // tagId is placed between userId and page in the request; the cache key does not include
        // tagId unless the caller builds it in.
        addSubscription(
                apiStores.getUserTagWordList(UserInfoDataManager.getUserInfo().uid, userId, tagId, page),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {
                        // With a key such as one per tag, page 1 of tag 3 and page 1 of tag 5 are
                        // stored separately; with a single shared key, only the later response
                        // remains.
                        if (page == 1 && data != null && data.size() > 0) {
                            LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(),
                                    key, data);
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
     * Search results are never cached. page and keyword are only sent to the server.
     */
    public void searchData(int page, final String keyword) {
        // page is not final because the callback never reads it, unlike the caching loaders, where
        // the callback checks page before saving.
        addSubscription(
                apiStores.getSearchWordList(UserInfoDataManager.getUserInfo().uid, page, keyword),
                new ApiCallback<List<WordBean>>() {
                    @Override
                    public void onSuccess(List<WordBean> data) {

                        // Results go straight to the view with no page or emptiness check, so an
                        // empty search still reaches showData and a null list is passed on as
                        // well.
                        mvpView.showData(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        // As with every other loader, the loading indicator is hidden in onFinish
                        // whether the search ended in showData or getDataFail.
                        mvpView.hideLoading();
                    }
                });

    }
}
