/*
 * Loads one page of ZanBean messages for the current user and passes it to the attached list view,
 * saving a successful page 1 through LocalDataManager under the given key. Failures reach
 * getDataFail, and onFinish hides loading.
 */
package com.solradex.android.mvp.msg;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.ZanBean;
import com.solradex.common.AppContext;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class MsgFavPresenter extends AppPresenter<IBaseListView> {


	public MsgFavPresenter(IBaseListView mvpView) {
		super.attachView(mvpView);
	}



	public void getMsgFavList(final int page, final String key)
	{
		// getUserInfo() is dereferenced directly when the request is built, so it must not return
		// null here.
		addSubscription(apiStores.getMsgZanList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<ZanBean>>() {
			@Override
			public void onSuccess(List<ZanBean> model) {
				if (page == 1) {
					LocalDataManager.saveMsgZanList(AppContext.getInstance().getApplicationContext(), key, model);
				}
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
