/*
 * Fetches the current user's ZanBean message list page by page for an IBaseListView, and keeps a
 * local copy of the first page under the given key.
 */
package me.quavitor.act.www.mvp.msg;

import com.solradex.common.AppContext;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.ZanBean;

/**
 * 消息点赞
 */

public class MsgFavPresenter extends AppPresenter<IBaseListView>{

    public MsgFavPresenter(IBaseListView mView) {
        super.attachView(mView);
    }

    public void getMsgFavList(final int page, final String key){
        addSubscription(apiStores.getMsgZanList(UserInfoDataManager.getUserInfo().uid,page), new ApiCallback<List<ZanBean>>() {
            @Override
            public void onSuccess(List<ZanBean> model) {
                // Only a request for page 1 is saved through LocalDataManager; loading page 2
                // shows its rows but writes nothing.
                if(page==1){
                    LocalDataManager.saveMsgZanList(AppContext.getInstance().getApplicationContext(),key,model);
                }
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {
                // The error text from the callback goes to the view unchanged.
                mvpView.getDataFail(msg);

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
