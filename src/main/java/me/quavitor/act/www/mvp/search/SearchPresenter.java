/*
 * Searches users and tags by keyword for a SearchView, one page per call. Each request sends the
 * current user's id, and loading is hidden in onFinish.
 */
package me.quavitor.act.www.mvp.search;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;

import java.util.List;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.TagBean;

/**
 * 搜索用户与标签
 */

public class SearchPresenter extends AppPresenter<SearchView> {

    public SearchPresenter(SearchView mSsearchView) {
        attachView(mSsearchView);
    }

    public void searchUsers(int page, String keyword) {
        // The page and keyword follow the current user's id, in that order.
        addSubscription(apiStores.searchUsers(UserInfoDataManager.getUserInfo().uid, page, keyword), new ApiCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> model) {
                // SearchView is used raw in this presenter, so showData accepts this
                // List<UserInfo> and the List<TagBean> below alike.
                mvpView.showData(model);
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

    public void searchTags(int uid, int page, String keyword) {
        // Two ids are sent: first the logged-in user's id from UserInfoDataManager, then the
        // caller's uid argument.
        addSubscription(apiStores.searchTags(UserInfoDataManager.getUserInfo().uid,uid, page, keyword), new ApiCallback<List<TagBean>>() {
            @Override
            public void onSuccess(List<TagBean> model) {
                mvpView.showData(model);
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
