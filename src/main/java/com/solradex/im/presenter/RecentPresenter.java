package com.solradex.im.presenter;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.http.AppPresenter;
import com.solradex.im.model.RecentContactInfo;

import java.util.List;

public class RecentPresenter extends AppPresenter<IBaseListView<RecentContactInfo>> {

    public RecentPresenter(IBaseListView<RecentContactInfo> mView) {
        super();
        attachView(mView);
    }

    /**
     * Reads one page of the logged-in user's conversations from the local DAO, latest first.
     */
    public void loadData(int page) {
        int userid = UserInfoDataManager.getUserInfo().uid;
        List<RecentContactInfo> list = DaoManager.getInstance().getRecentContactList(userid, page);
        if (mvpView != null) {
            mvpView.showData(list);
        }
    }
}
