/*
 * Fetches one book's detail for the current user's uid and the given id, caches the returned list
 * locally, then hands it to the attached list view. Failures pass their message to the view, and
 * loading is hidden once the call finishes either way.
 */
package me.quavitor.act.www.mvp.book;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.BookDetail;

/**
 * 书籍详情 - <BR>
 */

public class BookDetailPresenter extends AppPresenter<IBaseListView<BookDetail>> {

    public BookDetailPresenter(IBaseListView<BookDetail> view) {
        attachView(view);
    }


    public void getBookDetail(final String id) {
        addSubscription(apiStores.getBookDetail(UserInfoDataManager.getUserInfo().uid, id), new ApiCallback<List<BookDetail>>() {
            @Override
            public void onSuccess(List<BookDetail> model) {
                // The list is saved before it is shown, so an id of 17 is stored under
                // "bookdetail_17".
                LocalDataManager.saveBookDetail(mContext, "bookdetail_" + id, model);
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
