/*
 * Lists the sentences a user filed under one tag. initData takes the tag and user from the extras,
 * or else a new TagBean and the signed-in user. It builds a cache key from both, shows cached rows
 * and reloads when they are over ten minutes old. loadData passes the same ids and key to
 * WordPresenter.
 */
package me.quavitor.act.www.ui.user;

import android.os.Bundle;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import java.util.List;

import me.quavitor.act.www.adapter.WordDetailAdapter;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.wenku.WenkuView;
import me.quavitor.act.www.mvp.wenku.WordPresenter;

/**
 * 用户标签，用户收藏的句子列表
 */

public class UserTagWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {
    TagBean tagBean;
    int userid;

    List<WordBean> localData;
    String key;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras must carry a non-null tagBean, since its name becomes the toolbar title;
            // with no extras, no title is set.
            tagBean = (TagBean) bundle.getSerializable("tagBean");
            userid = bundle.getInt("uid");
            initToolbar(tagBean.name);
        } else {
            // No tag given: the signed-in user's words under tag 0.
            tagBean = new TagBean();
            userid = UserInfoDataManager.getUserInfo().uid;
        }
        // Tag 5 and user 42 give "getUserTagWordList_5_42", so each tag and user pair has its own
        // cache and timestamp.
        key = "getUserTagWordList_" + tagBean.id + "_" + userid;
        localData = LocalDataManager.getListData(mContext, key);
        if (localData != null) {
            if (localData.size() > 0)
                showData(localData);
        }
        long lastTime = (long) SPUtil.get(mContext, key + "time", 0l);
        long now = System.currentTimeMillis() / 1000;
        // The threshold is 600 seconds, and the default 0 makes a first visit always load.
        if (now - lastTime > 600) {
            getRefreshData();
        }
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadUserTagData(userid, tagBean.id, page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.USERTAG);
    }
}
