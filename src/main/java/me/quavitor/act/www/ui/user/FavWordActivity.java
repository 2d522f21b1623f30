/*
 * Lists a user's liked sentences, or their original ones when type is -1. initView reads user,
 * title and type from the extras and falls back to the signed-in user. initData picks a per-user
 * cache key, shows cached rows, and refreshes from WordPresenter when the cache is over five
 * minutes old. EventBus events for deleted or edited sentences update both the adapter and the
 * cached list at the same index.
 */
package me.quavitor.act.www.ui.user;

import android.os.Bundle;
import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.adapter.WordDetailAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.wenku.WenkuView;
import me.quavitor.act.www.mvp.wenku.WordPresenter;

/**
 * 我喜欢的句子或者我的原创句子列表
 */
public class FavWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {
    int userid;
    String title;
    int type;//-1,原创的，其他为喜欢的

    List<WordBean> localData;
    String key;

    @Override
    protected void initView() {
        // Extras are read before super.initView, so the fields are set before the base setup runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getInt("userid", 0);
            title = bundle.getString("title", "");
            type = bundle.getInt("type", 0);
        }
        super.initView();
        EventBus.getDefault().register(this);
        initToolbar(StringUtils.isNotBlank(title) ? title : "我喜欢的句子");
        // Without extras the list belongs to the signed-in user, and since type stays 0 the liked
        // list is shown.
        if (bundle == null) {
            userid = UserInfoDataManager.getUserInfo().uid;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText(type == -1 ? "暂无原创的句子" : "暂无喜欢的句子");
        // User 42 gives "OriginalWordList_42" for type -1, otherwise "FavWordList_42". The same
        // key names the cache and the "time" preference, and it goes to every load.
        key = type == -1 ? "OriginalWordList_" + userid : "FavWordList_" + userid;
        localData = LocalDataManager.getListData(mContext, key);
        if (localData != null) {
            if (localData.size() > 0)
                showData(localData);
        }
        // Seconds since the stored time; the default 0 forces a refresh. When the data is fresh
        // and no cached rows exist, no load runs, so the empty view is shown here directly.
        long lastTime = (long) SPUtil.get(mContext, key + "time", 0l);
        long now = System.currentTimeMillis() / 1000;
        if (now - lastTime > 300) {
            getRefreshData();
        } else if (dataList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        if (type == -1) {
            mvpPresenter.loadOriginalData(userid, page, key);
        } else {
            mvpPresenter.loadFavData(userid, page, key);
        }
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList,
                type == -1 ? MyEnums.WordFrom.ORIGINAL : MyEnums.WordFrom.FAV);
    }

    /**
     * Removes only the first row with a matching id, then drops the same index from the stored
     * list and saves it. This assumes the cache keeps the adapter's order; the bounds check skips
     * a shorter cache.
     */
    public void onEvent(Event.DelWordEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (event.getWordBean().id == dataList.get(i).id) {
                mAdapter.remove(i);
                localData = LocalDataManager.getListData(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.remove(i);
                    LocalDataManager.saveListData(mContext, key, localData);
                }
                break;
            }
        }
    }

    /**
     * onEventMainThread has EventBus deliver on the UI thread, which the adapter update needs. It
     * follows the same first-match, same-index rule as deletion.
     */
    public void onEventMainThread(Event.UpdateWordEvent event) {
        WordBean wordBean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == wordBean.id) {
                mAdapter.setData(i, wordBean);
                localData = LocalDataManager.getListData(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.set(i, wordBean);
                    LocalDataManager.saveListData(mContext, key, localData);
                }
                break;
            }
        }
    }
}
