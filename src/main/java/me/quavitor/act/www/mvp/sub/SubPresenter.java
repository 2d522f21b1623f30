/*
 * Sends word submissions, link checks and link-collection requests for the signed-in user, and
 * forwards each result to the attached SubView. Every request is registered through
 * addSubscription with an ApiCallback whose onFinish hides the loading indicator. The user id is
 * read from UserInfoDataManager on each call rather than stored, so it always reflects the current
 * login.
 */
package me.quavitor.act.www.mvp.sub;

import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.WordBean;

/**
 * 描述：添加、收集链接的Presenter
 **/
public class SubPresenter extends AppPresenter<SubView> {

    public SubPresenter(SubView baseView) {
        attachView(baseView);
    }

    /**
     * 添加Word
     *
     * @param wordBean
     */
    public void addWord(WordBean wordBean) {
        // The uid is written into the bean before it is serialized to JSON, so the body carries
        // the same uid that is also passed as the separate first argument.
        wordBean.uid = UserInfoDataManager.getUserInfo().uid;
        addSubscription(apiStores.addWord(UserInfoDataManager.getUserInfo().uid,new Gson().toJson(wordBean)),
                new ApiCallback<WordBean>() {
                    @Override
                    public void onSuccess(WordBean model) {
                        mvpView.showData(model);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    // A failure that comes back with a bean goes to showFailData together with the
                    // message, while a failure with only a message goes to getDataFail.
                    @Override
                    public void onFailure(WordBean model,String msg) {
                        mvpView.showFailData(model,msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }

                });
    }

    /**
     * 校验发布的链接地址是否合法
     *
     * @param link
     */
    public void checkWord(String link) {
        addSubscription(apiStores.checkWord(UserInfoDataManager.getUserInfo().uid, link),
                new ApiCallback<WordBean>() {
                    @Override
                    public void onSuccess(WordBean wordBean) {

                    }

                    @Override
                    public void onFailure(String s) {

                    }

                    // Only a failure that carries a bean reaches the view here, through
                    // showFailData; the caller can use the returned bean to explain why the link
                    // was rejected.
                    @Override
                    public void onFailure(WordBean model,String msg) {
                        mvpView.showFailData(model,msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    public void loadLink(String link) {
        // Only loadLink shows its own loading message before the request, and its onFinish hides
        // it again whether the request succeeds or fails.
        mvpView.showLoading("正在解析网页...");
        addSubscription(apiStores.collectWord(UserInfoDataManager.getUserInfo().uid, link),
                new ApiCallback<WordBean>() {
                    @Override
                    public void onSuccess(WordBean wordBean) {
                        mvpView.showWordBean(wordBean);
                    }

                    @Override
                    public void onFailure(String s) {
                        mvpView.getDataFail(s);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }
}
