/*
 * Fetches one page of tagged posts for the current user, showing the channel header and caching
 * the list only on the first page. Every page's list goes to the view, failures go to getDataFail,
 * and the loader is hidden in onFinish.
 */
package com.solradex.android.mvp.tag;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.TagData;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class TagPresenter extends AppPresenter<TagView> {

    public TagPresenter(TagView tagView) {
        attachView(tagView);
    }

    public void loadData(int type, final int tagId, final int page) {
        // The key joins uid, type and tag id, so uid 42, type 1 and tag 7 give words_42_1_7. The
        // page is left out, and only page 1 writes under this key.
        final String cacheKey = "words_" + UserInfoDataManager.getUserInfo().uid + "_" + type + "_" + tagId;
        addSubscription(apiStores.getTagData(UserInfoDataManager.getUserInfo().uid, type, tagId, page), new ApiCallback<TagData>() {
            @Override
            public void onSuccess(TagData tagData) {
                if (page == 1) {
                    mvpView.showHeader(tagData.channel);
                    if (tagData.weiyuList.size() > 0) {
                        LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, tagData.weiyuList);
                    }
                }
                mvpView.showData(tagData.weiyuList);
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
