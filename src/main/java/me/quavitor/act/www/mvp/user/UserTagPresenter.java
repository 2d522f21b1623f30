/*
 * Loads paged channel lists and hot-author lists for the signed-in user and hands them to an
 * IBaseListView. Both methods follow the same flow: request through addSubscription, cache page 1
 * under a key the caller supplies when the list is non-null and non-empty, then call showData.
 * Failures go to getDataFail, and onFinish hides loading. The Context given to the constructor is
 * kept for the cache writes.
 */
package me.quavitor.act.www.mvp.user;

import android.content.Context;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.TagBean;

public class UserTagPresenter extends AppPresenter<IBaseListView> {
    /**
     * The Context that LocalDataManager uses to save cached lists. It is public and is held for as
     * long as the presenter lives.
     */
    public Context mContext;

    public UserTagPresenter(IBaseListView baseView,Context mContext) {
        this.mContext=mContext;
        attachView(baseView);
    }

    /**
     * 加载用户的标签列表
     * @param page
     * @param key
     */
    public void loadData(int type, final int page,final String key) {
        addSubscription(apiStores.getUserChannelList(UserInfoDataManager.getUserInfo().uid,type, page),
                new ApiCallback<List<Channel>>() {
                    @Override
                    public void onSuccess(List<Channel> channels) {
                        // The null and size checks keep a missing or empty first page from
                        // overwriting the cache; showData still receives the list as it arrived.
                        if (page==1&&channels!=null&&channels.size()>0){
                            LocalDataManager.saveChannelList(mContext,key,channels);
                        }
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

    /**
     * Same flow as loadData, but for hot authors. The request takes no type, and the list is saved
     * with saveUserTagList instead of saveChannelList.
     */
    public void loadHotAuthorData(final int page,final String key) {
        addSubscription(apiStores.getHotAuthorList(UserInfoDataManager.getUserInfo().uid,page),
                new ApiCallback<List<TagBean>>() {
                    @Override
                    public void onSuccess(List<TagBean> channels) {
                        if (page==1&&channels!=null&&channels.size()>0){
                            LocalDataManager.saveUserTagList(mContext,key,channels);
                        }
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
}
