/*
 * Shows one user's channel list, drawing the cached copy first and asking the server again only
 * when the stored timestamp for that list is more than ten minutes old. The user id arrives as the
 * "UID" argument and is read in onCreate. initData then builds the key "getUserChannelList_<id>",
 * which is used for the local cache lookup, for the timestamp and by the presenter in loadData.
 * The base list fragment drives paging and gets its adapter from getAdapter, which receives the
 * same id.
 */
package me.quavitor.act.www.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import java.util.List;

import me.quavitor.act.www.adapter.ChannelAdapter2;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.mvp.user.UserTagPresenter;

public class UserTagFragment extends BaseInnerListFragment<UserTagPresenter, Channel> implements IBaseListView<Channel> {

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    public int userId;
    public List<Channel> localData;

    @Override
    protected boolean hasDivider() {
        return true;
    }

    public static UserTagFragment newInstance(int id) {
        UserTagFragment fragment = new UserTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("UID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("UID", userId);
    }
    @Override
    protected int getHeaderHeight() {
        // The header is 60% of the screen width, so a screen 1080 px wide gives a 648 px header.
        return (int) (DisplayUtils.getScreenWidth(mContext) * 0.6);
    }

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this, mContext);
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
        tvEmpty.setText("暂无内容");
        // The key must be set before the cache read and before getRefreshData, because loadData
        // passes this same key to the presenter.
        key = "getUserChannelList_" + userId;
        localData = LocalDataManager.getChannelList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // refresh from the server when the cached list is older than ten minutes
        long time = (long) SPUtil.get(mContext, key + "time", 0l);
        // The time is in seconds, so the stored timestamp must be in seconds too. A missing
        // timestamp reads as 0 and always triggers a refresh. For example, with a stored 1000, a
        // current 1500 gives 500 and no request, while 1700 gives 700 and refreshes.
        long current = System.currentTimeMillis() / 1000L;
        if (current - time > 600) {
            getRefreshData();
        } else {
            // Within the ten minutes with nothing cached, no request is made, so the empty view
            // has to be shown here or the page would stay blank.
            if (dataList.size() == 0) {
                setLoadMoreState(3);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(userId, page, key);
    }

    @Override
    protected ChannelAdapter2 getAdapter() {
        // The adapter wraps the same dataList the base class fills, so showData results appear
        // without a new adapter.
        return new ChannelAdapter2(mContext, dataList, userId);
    }

}
