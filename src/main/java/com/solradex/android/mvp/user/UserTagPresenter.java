/*
 * Loads paged channel lists or hot author lists for the current user, caches page 1 under a key
 * the caller chooses, and hands every page to the list view. Both loaders follow one pattern: a
 * request keyed by the stored uid, a cache write on a non-empty first page, errors sent to
 * getDataFail, and the loader hidden in onFinish.
 */
package com.solradex.android.mvp.user;

import android.content.Context;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Channel;
import com.solradex.android.model.TagBean;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class UserTagPresenter extends AppPresenter<IBaseListView> {

    /**
     * Context passed to LocalDataManager when page 1 is cached; it is kept for the presenter's
     * lifetime.
     */
    public Context mContext;

    public UserTagPresenter(IBaseListView iBaseListView, Context context) {
        mContext = context;
        attachView(iBaseListView);
    }

    public void loadData(int type, final int page, final String cacheKey) {
        addSubscription(apiStores.getUserChannelList(UserInfoDataManager.getUserInfo().uid, type, page), new ApiCallback<List<Channel>>() {
            @Override
            public void onSuccess(List<Channel> channels) {
                if (page == 1) {
                    // A null or empty first page is not written, so whatever is stored under
                    // cacheKey is left untouched.
                    if (channels != null && channels.size() > 0) {
                        LocalDataManager.saveChannelList(mContext, cacheKey, channels);
                    }
                }
                // The list reaches the view even when it is null or empty, so showData must handle
                // both.
                mvpView.showData(channels);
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

    public void loadHotAuthorData(final int page, final String cacheKey) {
        addSubscription(apiStores.getHotAuthorList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<TagBean>>() {
            @Override
            public void onSuccess(List<TagBean> userInfoList) {
                if (page == 1) {
                    // Same rule as for channels: only a non-null, non-empty first page of authors
                    // is cached.
                    if (userInfoList != null && userInfoList.size() > 0) {
                        LocalDataManager.saveUserTagList(mContext, cacheKey, userInfoList);
                    }
                }
                mvpView.showData(userInfoList);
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
