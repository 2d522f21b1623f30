/*
 * Fetches a book's detail list for the current user, stores it locally and hands it to the
 * attached list view. Failures go to getDataFail, and the loading indicator is hidden after either
 * outcome.
 */
package com.solradex.android.mvp.book;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.BookDetail;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class BookDetailPresenter extends AppPresenter<IBaseListView<BookDetail>> {

    public BookDetailPresenter(IBaseListView view) {
        attachView(view);
    }

    public void getBookDetail(final String id) {
        addSubscription(apiStores.getBookDetail(UserInfoDataManager.getUserInfo().uid,id), new ApiCallback<List<BookDetail>>() {
            @Override
            public void onSuccess(List<BookDetail> model) {
                // The key is "bookdetail_" plus the id, so id 42 is stored as "bookdetail_42".
                // Saving happens before the view is updated.
                LocalDataManager.saveBookDetail(mContext,"bookdetail_"+id,model);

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
