/*
 * Runs three paged searches for the current user: music, book and site. Each hands its result
 * list, typed by the caller's T, to the same IBaseListView. All three share one callback shape,
 * with results going to showData, errors to getDataFail and hideLoading called on finish.
 */
package com.solradex.android.mvp.search;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class SearchMusicPresenter<T> extends AppPresenter<IBaseListView<T>> {


	public SearchMusicPresenter(IBaseListView<T> mvpView) {
		attachView(mvpView);
	}

	public void searchMusic(String tag, int page) {
		// Music search sends page - 1, so page 1 goes out as 0 and page 3 as 2, with 15 rows per
		// page and the constant "1" passed unchanged. Book and site search pass page as given.
		addSubscription(apiStores.searchMusic(UserInfoDataManager.getUserInfo().uid, tag, "1", page - 1, 15), new ApiCallback<List<T>>() {
			@Override
			public void onSuccess(List<T> model) {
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

	public void searchBook(String tag, int page) {
		// Book search passes page unchanged, also with 15 rows per page.
		addSubscription(apiStores.searchBook(UserInfoDataManager.getUserInfo().uid, tag, page, 15), new ApiCallback<List<T>>() {
			@Override
			public void onSuccess(List<T> model) {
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

	public void searchSite(String keyword, String site, int page) {
		// Site search carries the extra site filter and asks for 30 rows per page, twice the size
		// of the other two.
		addSubscription(apiStores.searchSite(UserInfoDataManager.getUserInfo().uid, keyword, site, page, 30), new ApiCallback<List<T>>() {
			@Override
			public void onSuccess(List<T> model) {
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
