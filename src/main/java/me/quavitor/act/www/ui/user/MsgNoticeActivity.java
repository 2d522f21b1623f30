/*
 * Shows the current user's system notices using BaseListActivity for paging and the empty view.
 * Cached notices are shown first, then MsgNoticePresenter fetches fresh ones if the stored load
 * time is more than 7200 seconds old. Unlike the comment and like screens, it sets no open flag
 * and sends no broadcast.
 */
package me.quavitor.act.www.ui.user;

import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.adapter.MsgNoticeAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.NoticeBean;
import me.quavitor.act.www.mvp.msg.MsgNoticePresenter;

public class MsgNoticeActivity extends BaseListActivity<MsgNoticePresenter, NoticeBean> implements IBaseListView<NoticeBean> {
    @Override
    protected void initView() {
        super.initView();
        initToolbar("系统消息");

        tvEmpty.setText("暂无系统消息");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        key="getMsgNoticeList_"+UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getMsgNoticeList(mContext,key);
        if (null != localData && localData.size() > 0) {
            showData(localData);
        }
        // The timestamp is read from key + "time", not "LOAD_TIME" + key as on the other message
        // screens; with no stored time the default 0 makes the gap exceed 7200 s, so a first visit
        // always loads.
        if ((System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key+"time", 0l)) > 7200) {
            getRefreshData();
        } else {
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected MsgNoticePresenter createPresenter() {
        return new MsgNoticePresenter(this);
    }

    @Override
    protected void loadData() {
        // The key goes to the presenter along with the page.
        mvpPresenter.getNoticeList(page,key);
    }

    @Override
    protected MsgNoticeAdapter getAdapter() {
        return new MsgNoticeAdapter(mContext,dataList);
    }
}
