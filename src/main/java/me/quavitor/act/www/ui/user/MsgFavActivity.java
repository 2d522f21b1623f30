/*
 * Shows the current user's like messages and follows the same flow as the comment-message screen.
 * It shows the cached list first, then refreshes through MsgFavPresenter when the stored load time
 * is more than 600 seconds old. While the screen is open, a preference flag named after the class
 * holds true. Opening the screen also broadcasts TYPE 2 to clear its notice.
 */
package me.quavitor.act.www.ui.user;

import android.content.Intent;
import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.adapter.MsgFavAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.ZanBean;
import me.quavitor.act.www.mvp.msg.MsgFavPresenter;

public class MsgFavActivity extends BaseListActivity<MsgFavPresenter, ZanBean> implements IBaseListView<ZanBean> {
    @Override
    protected void initView() {
        super.initView();
        initToolbar("点赞消息");

        tvEmpty.setText("暂无点赞消息");

        // Reset to false in onDestroy; both writes must stay paired or the flag stays true after
        // the screen closes.
        SPUtil.put(mContext,"MsgFavActivity",true);

        clearNotice();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The user id in the key keeps each account's cache and load time apart on a shared
        // device.
        key = "getMsgZanList_"+ UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getMsgZanList(mContext,key);
        if (null != localData && localData.size() > 0) {
            showData(localData);
        }
        // Seconds are compared on both sides; for example, a load stored at 2000 s seen at 2700 s
        // gives 700 > 600, so the list refreshes.
        if ((System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0l)) > 600) {
            getRefreshData();
        } else {
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearNotice(){
        Intent localIntent = new Intent(
                "com.igexin.sdk.action.YOUR_GETUI_APP_ID");
        // TYPE 2 marks this as the like-message notice; the comment screen sends 1.
        localIntent.putExtra("TYPE", 2);
        localIntent.putExtra("action", 100);
        mContext.sendBroadcast(localIntent);
    }

    @Override
    protected MsgFavPresenter createPresenter() {
        return new MsgFavPresenter(this);
    }

    @Override
    protected void loadData() {
        // page comes from BaseListActivity and moves forward or resets with load-more and refresh.
        mvpPresenter.getMsgFavList(page,key);
    }

    @Override
    protected MsgFavAdapter getAdapter() {
        return new MsgFavAdapter(mContext,dataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtil.put(mContext,"MsgFavActivity",false);
    }
}
