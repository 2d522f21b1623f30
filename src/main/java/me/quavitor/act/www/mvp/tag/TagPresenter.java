/*
 * Loads one page of a channel's word list for the signed-in user and passes the channel header and
 * the list to TagView. The first page is also cached locally.
 */
package me.quavitor.act.www.mvp.tag;

import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.TagData;

public class TagPresenter extends AppPresenter<TagView> {
    public TagPresenter(TagView baseView) {
        attachView(baseView);
    }
    public void loadData(int cid, int type,final int page) {
        // The cache key joins the uid, cid and type; for example, uid 7, cid 3 and type 1 give
        // "words_7_3_1", so each user, channel and type has its own cached first page.
        final String key="words_"+ UserInfoDataManager.getUserInfo().uid+"_"+cid+"_"+type;
        addSubscription(apiStores.getTagData(UserInfoDataManager.getUserInfo().uid,cid, type, page),
                new ApiCallback<TagData>() {
                    @Override
                    public void onSuccess(TagData model) {
                        // Only page 1 updates the header and the cache, and only when the list is
                        // non-empty, so an empty first page leaves the earlier cache in place.
                        // Later pages go to showData only.
                        if (page==1){
                            mvpView.showHeader(model.channel);
                            if(model.weiyuList.size()>0){
                                LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(),key,model.weiyuList);
                            }
                        }
                        mvpView.showData(model.weiyuList);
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
