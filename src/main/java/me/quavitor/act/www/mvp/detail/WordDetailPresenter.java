/*
 * Drives a word detail screen: loading the word, recording a read, updating its picture, listing
 * comments and adding one. Each is a request keyed by the current user's uid, with results sent to
 * WordDetailView. Comment lists use a first-page cache in the application context, holding the
 * list and a seconds timestamp under related keys for five minutes. Every request goes through
 * addSubscription, and most callbacks hide loading in onFinish.
 */
package me.quavitor.act.www.mvp.detail;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;

/**
 * 查词详情 - <BR>
 */

public class WordDetailPresenter extends AppPresenter<WordDetailView> {
    public WordDetailPresenter(WordDetailView mvpView) {
        attachView(mvpView);
    }


    /**
     * Records a read of the word without any loading indicator; only success reaches the view,
     * through updateReadNumSuccess.
     */
    public void updateReadNum(int WordId) {
        addSubscription(apiStores.addReadRecord(UserInfoDataManager.getUserInfo().uid, WordId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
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

    //更新查词图片到服务器
    public void updateWordPic(String ImageUrl, String ImageThumb, int WordId) {
        // The loading message is shown before the request and hidden in onFinish whatever the
        // result; only success calls updatePicSuccess.
        mvpView.showLoading("正在更新中...");
        addSubscription(apiStores.updateWordPic(UserInfoDataManager.getUserInfo().uid, ImageUrl, ImageThumb, WordId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.updatePicSuccess();
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    //1.获取评论
    public void getCommentList(int dataId, int commentType, final int page) {
        // The uid is part of the key, so each user's cache stays separate: data 12, type 3 and uid
        // 7 give "getCommentList_12_3_7", whose timestamp is read from
        // "getCommentList_12_3_7time".
        final String key = "getCommentList_" + dataId + "_" + commentType + "_" + UserInfoDataManager.getUserInfo().uid;
        // Only the first page is looked up in the cache, so every later page goes to the server.
        if (page == 1) {
            List<WordComment> model = LocalDataManager.getCommentList(AppContext.getInstance().getApplicationContext(), key);
            if (model != null && model.size() > 0) {
                // 缓存五分钟内有效
                long cTime = (long) SPUtil.get(AppContext.getInstance().getApplicationContext(), key + "time", 0l);
                // A timestamp of 0, the default when none is stored, always refetches. A list
                // saved at 1000 is served from the cache through 1300 and refetched from 1301.
                if (cTime > 0 && System.currentTimeMillis() / 1000 - cTime <= 300) {
                    // Loading must be hidden here because the early return skips the request whose
                    // onFinish would otherwise hide it.
                    mvpView.hideLoading();
                    mvpView.showData(model);
                    return;
                }
            }
        }
        addSubscription(apiStores.getCommentList(UserInfoDataManager.getUserInfo().uid, dataId, commentType, page), new ApiCallback<List<WordComment>>() {
            @Override
            public void onSuccess(List<WordComment> model) {
                // Only the first page is saved under the cache key.
                if (page == 1) {
                    LocalDataManager.saveCommentList(AppContext.getInstance().getApplicationContext(), key, model);
                }
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void getWordDetail(int wordId) {
        // Failures pass their message to getDataFail, unlike the comment list request, whose
        // failures reach the view only through hideLoading.
        addSubscription(apiStores.getWordDetail(UserInfoDataManager.getUserInfo().uid, wordId), new ApiCallback<WordBean>() {
            @Override
            public void onSuccess(WordBean model) {
                mvpView.showWordDetail(model);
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

    public void addWordComment(WordComment bean) {
        mvpView.showLoading("正在评论中...");
        // The whole WordComment is sent as JSON, and the comment the server returns, not the one
        // passed in, goes to addCommentSuccess.
        addSubscription(apiStores.addWordComment(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(bean)), new ApiCallback<WordComment>() {
            @Override
            public void onSuccess(WordComment model) {
                mvpView.addCommentSuccess(model);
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
