/*
 * Requests one page of channels for the current user and passes it to the attached list view. It
 * also keeps a local copy of the first page under the caller's key.
 */
package com.solradex.android.mvp.channel;

import android.content.Context;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Channel;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class ChannelPresenter extends AppPresenter<IBaseListView<Channel>> {

    public ChannelPresenter(IBaseListView view) {
        attachView(view);
    }


    public void getChannelList(final Context mContext,final String key,final int page) {
        addSubscription(apiStores.getChannelList(UserInfoDataManager.getUserInfo().uid,page), new ApiCallback<List<Channel>>() {
            @Override
            public void onSuccess(List<Channel> model) {
                mvpView.showData(model);

                // Only page 1 is saved, so the stored copy always holds the start of the list, and
                // later pages are shown but never stored. Failures reach getDataFail, and the
                // loading indicator is hidden after either outcome.
                if(page==1){
                    LocalDataManager.saveChannelList(mContext,key,model);
                }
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
