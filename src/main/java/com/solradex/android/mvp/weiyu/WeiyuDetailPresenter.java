/*
 * Loads a single post, derives its display type from which content field is filled, and reports
 * read-count updates to the detail view.
 */
package com.solradex.android.mvp.weiyu;

import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Weiyu;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeiyuDetailPresenter extends AppPresenter<WeiyuDetailView> {

    public WeiyuDetailPresenter(WeiyuDetailView weiyuDetailView) {
        attachView(weiyuDetailView);
    }

    /**
     * Formats each post in place; an empty list does nothing.
     */
    public void format(List<Weiyu> weiyuList) {
        for (Weiyu weiyu : weiyuList) {
            formatWeiyu(weiyu);
        }
    }

    /**
     * Picks itemType from the first non-blank field, checked in the order image, article, xmMusic,
     * dbBook. An image gives 2; an article gives 7 if its feed article has a playurl, else 4;
     * music gives 3; a book gives 5; none gives 1. The images list is rebuilt on each call, so
     * "a.jpg,b.jpg" gives a fresh two-item list and repeated calls add no duplicates. The same
     * object is returned.
     */
    public Weiyu formatWeiyu(Weiyu weiyu) {
        weiyu.images = new ArrayList<>();
        if (StringUtils.isNotBlank(weiyu.image)) {
            weiyu.images.addAll(Arrays.asList(weiyu.image.split(",")));
            weiyu.itemType = 2;
        } else if (StringUtils.isNotBlank(weiyu.article)) {
            if (StringUtils.isNotBlank(weiyu.getFeedArticle().playurl)) {
                weiyu.itemType = 7;
            } else {
                weiyu.itemType = 4;
            }
        } else if (StringUtils.isNotBlank(weiyu.xmMusic)) {
            weiyu.itemType = 3;
        } else if (StringUtils.isNotBlank(weiyu.dbBook)) {
            weiyu.itemType = 5;
        } else {
            weiyu.itemType = 1;
        }
        return weiyu;
    }

    public void getWeiyu(int wyId) {
        addSubscription(apiStores.getWeiyu(UserInfoDataManager.getUserInfo().uid, wyId), new ApiCallback<Weiyu>() {
            @Override
            public void onSuccess(Weiyu weiyu) {
                // The server's post is formatted before the view sees it, so itemType and images
                // are already set.
                mvpView.showWeiyu(formatWeiyu(weiyu));
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void updateReadNum(int wyId) {
        addSubscription(apiStores.updateReadNum(wyId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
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
