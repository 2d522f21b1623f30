/*
 * Lists users matching a search keyword, using the base list's paging and empty text.
 * loadData(String) refreshes only when the keyword differs from the last one. The paging call then
 * sends the current page and the stored keyword to the presenter.
 */
package me.quavitor.act.www.ui.fragment;

import com.solradex.common.base.BaseListFragment;
import com.solradex.common.model.UserInfo;

import me.quavitor.act.www.adapter.FriendAdapter;
import me.quavitor.act.www.mvp.search.SearchPresenter;
import me.quavitor.act.www.mvp.search.SearchView;

public class SearchUserFragment extends BaseListFragment<SearchPresenter, UserInfo> implements SearchView<UserInfo> {

    /**
     * Starts empty, so a first search with an empty keyword triggers nothing.
     */
    private String mKeyWord = "";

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

    @Override
    public void loadData(String keyWord) {
        if(!keyWord.equals(mKeyWord)) {
            mKeyWord = keyWord;
            getRefreshData();
        }
    }

    @Override
    protected FriendAdapter getAdapter() {
        return new FriendAdapter(mContext,dataList);
    }

    @Override
    protected void loadData() {
        mvpPresenter.searchUsers(page,mKeyWord);
    }
}
