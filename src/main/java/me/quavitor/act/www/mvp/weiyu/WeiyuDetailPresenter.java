/*
 * Loads a single post, classifies it with formatWeiyu before showing it, and separately reports a
 * read-count update. formatWeiyu sets itemType on the object it receives and returns that same
 * object, and format applies it to each list element in place.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Weiyu;

public class WeiyuDetailPresenter extends AppPresenter<WeiyuDetailView> {
    public WeiyuDetailPresenter(WeiyuDetailView view){
        attachView(view);
    }
    /**
     * Because formatWeiyu changes each item in place, the list's elements end up classified
     * without building a new list.
     */
    public void format(List<Weiyu> data) {
        for (Weiyu item : data) {
            item = formatWeiyu(item);
        }
    }

    /**
     * Checks run in a fixed priority. A non-empty pics list gives 2. Otherwise an article gives 7
     * if its playurl is not blank and 4 if it is. Otherwise xmMusic gives 3, then dbBook gives 5,
     * and a post with none of these gives 1. A post with both pictures and an article therefore
     * gets 2.
     */
    public Weiyu formatWeiyu(Weiyu item) {
        if (item.pics != null && item.pics.size() > 0) {
            item.itemType = 2;
        } else {
            if (item.article != null) {
                if (StringUtils.isNotBlank(item.article.playurl)) {
                    item.itemType = 7;
                } else {
                    item.itemType = 4;
                }
            } else {
                if (item.xmMusic != null) {
                    item.itemType = 3;
                } else {
                    if (item.dbBook != null) {
                        item.itemType = 5;
                    } else {
                        item.itemType = 1;
                    }
                }
            }
        }
        return item;
    }

    public void getWeiyu(int id) {
        addSubscription(apiStores.getWeiyu(UserInfoDataManager.getUserInfo().uid, id), new ApiCallback<Weiyu>() {
            @Override
            public void onSuccess(Weiyu response) {
                Weiyu item = formatWeiyu(response);
                mvpView.showWeiyu(item);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            // onFinish does nothing here, so no loading indicator is hidden after getWeiyu.
            @Override
            public void onFinish() {

            }
        });
    }

    public void updateReadNum(int dataId) {
        // Failures are ignored: the view hears only about success, and the loading state is not
        // touched.
        addSubscription(apiStores.updateReadNum(dataId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                mvpView.updateReadNumSuccess();
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
