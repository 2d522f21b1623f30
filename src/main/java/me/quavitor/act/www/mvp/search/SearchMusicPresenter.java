/*
 * Runs paged searches for music, books and sites, and delivers each result as a List<T> to an
 * IBaseListView<T>. The element type is chosen by whoever creates the presenter. Each apiStores
 * result is cast to a raw Observable so it can be paired with an ApiCallback<List<T>>, so T must
 * match the element type that apiStores actually returns.
 */
package me.quavitor.act.www.mvp.search;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import rx.Observable;

import me.quavitor.act.www.http.AppPresenter;

/**
 * 搜索匹配音乐接口
 */

public class SearchMusicPresenter<T> extends AppPresenter<IBaseListView<T>>{

    public SearchMusicPresenter(IBaseListView<T> mVview) {
        super.attachView(mVview);
    }

    //page 为当前页码，每页 15 条
    public void searchMusic(String title,final int page){
        // The page is lowered by one before it is sent, so page 1 goes out as 0 and page 3 as 2.
        // Each page asks for 15 rows, and the 1 argument is fixed.
        addSubscription((Observable) apiStores.searchMusic(UserInfoDataManager.getUserInfo().uid,title,"1",page-1, 15), new ApiCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> model) {
                mvpView.showData(model);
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

    //page 为当前页码，每页 15 条
    public void searchBook(String keyword,final int page){

        // Unlike searchMusic, the page is sent unchanged, so page 1 goes out as 1, again with 15
        // rows per page.
        addSubscription((Observable) apiStores.searchBook(UserInfoDataManager.getUserInfo().uid,keyword,page,15), new ApiCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> model) {
                mvpView.showData(model);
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

    public void searchSite(String name,String rootType,final int page){
        // Asks for 30 rows per page and passes the page unchanged; rootType is forwarded as given.
        addSubscription((Observable) apiStores.searchSite(UserInfoDataManager.getUserInfo().uid,name,rootType,page,30), new ApiCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> model) {
                mvpView.showData(model);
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
