/*
 * Shows a friend list chosen by a uid and a type, both read from the fragment's arguments and
 * combined into a per-list cache key. initData shows cached rows first and fetches fresh data only
 * when the stored timestamp is more than two minutes old. loadData hands uid, type, page and key
 * to FriendPresenter, which receives this fragment as its FriendView.
 */
package com.solradex.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.solradex.android.adapter.FriendAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.mvp.friend.FriendPresenter;
import com.solradex.android.mvp.friend.FriendView;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;

public class FriendFragment extends BaseListFragment<FriendPresenter, UserInfo> implements FriendView {

    int uid;
    int type;

    /**
     * Storing the values in the argument Bundle lets them be read back in onCreate after the
     * framework re-creates the fragment.
     */
    public static FriendFragment newInstance(int uid, int type) {
        FriendFragment friendFragment = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("type", type);
        friendFragment.setArguments(bundle);
        return friendFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, uid and type both stay 0.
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
        // Each type and user pair gets its own cache. Example: type 1 and uid 42 give
        // "getFriendList_1_42", and "getFriendList_1_42time" holds its timestamp.
        key = "getFriendList" + "_" + type + "_" + uid;
        localData = LocalDataManager.getUserFriendList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // Ages are in seconds, and the default of 0 forces a fetch on first open. Within 120
        // seconds with no cached rows, the empty view is shown directly instead of loading.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0L) > 2 * 60) {
            getRefreshData();
        } else if(dataList.size() ==0){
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
