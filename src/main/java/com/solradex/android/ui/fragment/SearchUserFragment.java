/*
 * Lists users matching a search keyword, with the presenter doing the lookup page by page. The
 * search screen calls loadData(keyword); a changed keyword triggers a refresh, which leads to
 * loadData() asking the presenter for the current page.
 */
package com.solradex.android.ui.fragment;

import com.solradex.android.adapter.FriendAdapter;
import com.solradex.android.mvp.search.SearchPresenter;
import com.solradex.android.mvp.search.SearchView;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.model.UserInfo;

public class SearchUserFragment extends BaseListFragment<SearchPresenter, UserInfo> implements SearchView<UserInfo> {


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        hideToolbar();
        tvEmpty.setText("没有找到该用户~");
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    private String mKeyWord = "";

    @Override
    public void loadData(String keyword) {
        // Repeating the current keyword does nothing, so the list is not reloaded for the same
        // search.
        if (!keyword.equals(mKeyWord)) {
            mKeyWord = keyword;
            getRefreshData();
        }
    }

    @Override
    protected FriendAdapter getAdapter() {
        return new FriendAdapter(mContext, dataList);
    }

    @Override
    protected void loadData() {
            // Uses the page counter kept by the base list and the last keyword stored by
            // loadData(keyword).
            mvpPresenter.searchUsers(page, mKeyWord);
    }
}
