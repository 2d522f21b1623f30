/*
 * Drives a content detail screen: it loads the item, records a read, replaces its picture, and
 * lists and posts its comments for the current user. The comment list is the only cached call. Its
 * first page is kept locally with a stored time and reused for five minutes, under a key built
 * from the item id, the type and the user id. Each request reports to the WordDetailView, and most
 * hide the loading indicator when they finish.
 */
package com.solradex.android.mvp.detail;

import com.google.gson.Gson;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.WordBean;
import com.solradex.android.model.WordComment;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import java.util.List;

public class WordDetailPresenter extends AppPresenter<WordDetailView> {
    public WordDetailPresenter(WordDetailView view) {
        attachView(view);
    }

    /**
     * 阅读数
     */
    public void updateReadNum(int  id) {
        // Read counting is silent: failures are ignored, and no loading indicator is shown or
        // hidden.
        addSubscription(apiStores.addReadRecord(UserInfoDataManager.getUserInfo().uid,id), new ApiCallback<String>() {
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

    /**
     * 更新图片
     */
    public void updateWordPic(String oldUrl,String newUrl, int  id) {
        mvpView.showLoading("正在更新中...");
        addSubscription(apiStores.updateWordPic(UserInfoDataManager.getUserInfo().uid,oldUrl,newUrl,id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.updatePicSuccess();
            }

            // A failed update sends nothing to the view, but onFinish below still clears the
            // loading message.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /*
     * 评论列表，第一页优先使用五分钟内的缓存
     */
    public void getCommentList(final int id,final int type,final int page) {
        // The user id is part of the key, so two accounts never share a cached list. The page is
        // left out because only page 1 is ever read or written.
        final String key ="getCommentList_" + id + "_" + type+"_" + UserInfoDataManager.getUserInfo().uid;
        if(page==1) {
            List<WordComment> response = LocalDataManager.getCommentList(AppContext.getInstance().getApplicationContext(), key);
            long ttime = 0;
            if(response!=null && response.size() > 0) {
                // The default 0L means no recorded time, which fails the ttime > 0 test and forces
                // a request.
                ttime = (long) SPUtil.get(AppContext.getInstance().getApplicationContext(), key+"time",0L);
                // 5*60 is 300 seconds. With a time stored at 1000, a clock at 1250 serves the
                // cache and a clock at 1400 fetches again. An empty stored list is never served.
                if(ttime > 0 && ((System.currentTimeMillis() / 1000) - ttime) <= 5*60) {
                    mvpView.hideLoading();
                    mvpView.showData(response);
                    return;
                }
            }
        }

        addSubscription(apiStores.getCommentList(UserInfoDataManager.getUserInfo().uid,id,type,page), new ApiCallback<List<WordComment>>() {
            @Override
            public void onSuccess(List<WordComment> model) {
                // A first-page result is saved before it is shown. On failure nothing is saved and no
                // message reaches the view.
                if(page==1) {
                    LocalDataManager.saveCommentList(AppContext.getInstance().getApplicationContext(),key,model);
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

    /**
     * 获取内容详情
     **/
    public void getWordDetail(int id) {
        // Unlike the comment calls, this request shows no loading message of its own before
        // hideLoading runs on finish.
        addSubscription(apiStores.getWordDetail(UserInfoDataManager.getUserInfo().uid,id), new ApiCallback<WordBean>() {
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

    public void addWordComment(WordComment wordComment) {
        mvpView.showLoading("正在评论中...");
        // The comment is sent as Gson JSON. addCommentSuccess receives the server's returned
        // version rather than the argument.
        addSubscription(apiStores.addWordComment(UserInfoDataManager.getUserInfo().uid,new Gson().toJson(wordComment)), new ApiCallback<WordComment>() {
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
