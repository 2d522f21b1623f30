/*
 * Deletes one of the signed-in user's albums by its subject id and reports the outcome to
 * AlbumDelView through delSuccess or delFail. A loading message is shown before the request and
 * hidden in onFinish, which runs after either outcome.
 */
package me.quavitor.act.www.mvp.useralbum;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

public class AlbumDelPresenter extends AppPresenter<AlbumDelView> {

    public AlbumDelPresenter(AlbumDelView baseView) {
        attachView(baseView);
    }

    /**
     * 删除我的专辑
     * @param subjectId
     */
    public void delAlbum(String subjectId) {
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delMineAlbum(UserInfoDataManager.getUserInfo().uid,subjectId),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        // The server's String reply is not used; any success triggers delSuccess.
                        mvpView.delSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.delFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }
}
