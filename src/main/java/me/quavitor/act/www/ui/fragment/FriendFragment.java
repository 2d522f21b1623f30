/*
 * Lists the friends for a user id and a friend-list type, showing cached entries first and
 * refreshing from the presenter when the cache is more than two minutes old.
 */
package me.quavitor.act.www.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.solradex.common.base.BaseListFragment;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.adapter.FriendAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.mvp.friend.FriendPresenter;
import me.quavitor.act.www.mvp.friend.FriendView;

public class FriendFragment extends BaseListFragment<FriendPresenter, UserInfo>
        implements FriendView {

    int uid;
    int type;

    public static FriendFragment newInstance(int uid, int type) {
        FriendFragment fragment = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getInt("uid");
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideToolbar();
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无好友");
        // The cache key combines type and uid, so type 1 and uid 42 give getFriendList_1_42; the
        // time of the last load is read under the same key plus "time".
        key = "getFriendList_" + type + "_" + uid;
        localData = LocalDataManager.getUserFriendList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // Refreshes when more than 120 seconds have passed, even if cached rows are already shown.
        // Otherwise no request runs, so an empty list makes the empty view visible here directly.
        if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key + "time", 0L) > 60 * 2) {
            getRefreshData();
        } else {
            if (dataList.size() == 0)
                mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected FriendPresenter createPresenter() {
        return new FriendPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(uid, type, page, key);
    }

    @Override
    protected FriendAdapter getAdapter() {
        return new FriendAdapter(mContext, dataList);
    }
}
