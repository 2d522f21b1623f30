/*
 * Lists the words filed under one tag for one user, taking the tag and user id from extras or,
 * without extras, the signed-in user. The tag id and user id form a cache key; cached words show
 * at once, and a paged refresh through the presenter runs only when the saved fetch time is over
 * ten minutes old.
 */
package com.solradex.android.ui.user;

import android.os.Bundle;

import com.solradex.android.adapter.WordDetailAdapter;
import com.solradex.android.common.MyEnums;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.TagBean;
import com.solradex.android.model.WordBean;
import com.solradex.android.mvp.wenku.WenkuView;
import com.solradex.android.mvp.wenku.WordPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import java.util.List;

/**
 * description：我的标签下的微语
 */
public class UserTagWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {

    TagBean tagBean;
    String key;
    List<WordBean> localData;
    int userid;

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tagBean = (TagBean) extras.getSerializable("tagBean");
            userid = extras.getInt("uid");
            // The toolbar title is set only on this path, from the passed tag's name.
            initToolbar(tagBean.name);
        } else {
            // Without extras, the signed-in user's words under tag 0 are listed.
            tagBean = new TagBean();
            userid = UserInfoDataManager.getUserInfo().uid;
        }
        // For example, tag 7 and uid 42 give "getUserTagWordList_7_42", keeping each tag's cache
        // separate per user.
        key = "getUserTagWordList" + "_" + tagBean.id + "_" + userid;
        localData = LocalDataManager.getListData(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // Same ten-minute rule as the tag list, but a fresh cache with no rows leaves the list as
        // it is rather than showing the empty view.
        if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key + "time", 0l) > 600)
            getRefreshData();
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        // Uses the same user id, tag id and key that initData chose.
        mvpPresenter.loadUserTagData(userid, tagBean.id, page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.USERTAG);
    }

}
