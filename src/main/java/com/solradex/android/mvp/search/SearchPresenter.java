/*
 * Searches users or tags for the current user and passes each page of results to the SearchView.
 * searchUsers sends only page and tag, while searchTags also lets the caller set the page size.
 * Both show data on success, report errors through getDataFail and hide loading when finished.
 */
package com.solradex.android.mvp.search;

import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.TagBean;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;

import java.util.List;

/**
 * SearchView is used as a raw type here, so lists of UserInfo and of TagBean reach the same
 * showData(List) method.
 */
public class SearchPresenter extends AppPresenter<SearchView> {


	public SearchPresenter(SearchView mvpView)
	{
		attachView(mvpView);
	}



	public void searchUsers(int page, String tag)
	{
		addSubscription(apiStores.searchUsers(UserInfoDataManager.getUserInfo().uid, page, tag), new ApiCallback<List<UserInfo>>() {
			@Override
			public void onSuccess(List<UserInfo> model) {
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

	public  void searchTags(int page, int pagesize, String tag){

		// The arguments go out in the order page, pagesize, tag, which differs from the order of
		// this method's own parameters.
		addSubscription(apiStores.searchTags(UserInfoDataManager.getUserInfo().uid, page, pagesize, tag), new ApiCallback<List<TagBean>>() {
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
