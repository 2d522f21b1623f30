/*
 * Requests one page of channel records for the current user's uid and shows them in the attached
 * list view, keeping a local copy of the first page only. Errors reach the view as a message, and
 * loading is hidden when the request finishes.
 */
package me.quavitor.act.www.mvp.channel;

import android.content.Context;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Channel;

/**
 * 栏目列表
 */

public class ChannelPresenter extends AppPresenter<IBaseListView<Channel>> {
    public ChannelPresenter(IBaseListView<Channel> mvpView) {
        this.attachView(mvpView);
    }

    //获取栏目记录
    public void getChannelList(final Context mContext, final String type, final int page) {
        addSubscription(apiStores.getChannelList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<Channel>>() {
            @Override
            public void onSuccess(List<Channel> model) {
                mvpView.showData(model);
                // Only page 1 is stored, under the caller's type string, which serves only as the
                // cache key and is not sent with the request.
                if (page == 1) {
                    LocalDataManager.saveChannelList(mContext, type, model);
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
