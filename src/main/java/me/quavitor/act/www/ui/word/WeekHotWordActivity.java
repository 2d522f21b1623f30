/*
 * Shows this week's hottest words for the signed-in user through WordDetailAdapter. Data cached
 * under a per-user key is shown first, and WordPresenter fetches again when the stored time is
 * over 120 seconds old. While the activity lives, EventBus events for a deleted or edited word
 * remove or replace the matching row and the entry at the same index in the cache.
 */
package me.quavitor.act.www.ui.word;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.adapter.WordDetailAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.wenku.WenkuView;
import me.quavitor.act.www.mvp.wenku.WordPresenter;

public class WeekHotWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {
    @Override
    protected void initView() {
        super.initView();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        initToolbar("本周最热");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Per-user cache key; "time" is appended to it for the freshness timestamp.
     */
    String key;
    List<WordBean> localData;

    @Override
    protected void initData() {
        key = "getWeekHotWordList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getListData(mContext, key);
        if (localData != null && localData.size() > 0)
            showData(localData);
        // A missing timestamp defaults to 0 seconds and so always counts as stale.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0L) > 120)
            getRefreshData();
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadWeekHotData(page, key);
    }


    @Override
    protected WordDetailAdapter getAdapter() {
        // WEEKHOT tells the adapter which list its rows come from.
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.WEEKHOT);
    }

    /**
     * By the EventBus naming convention this runs on the main thread, where adapter changes
     * belong. It removes the first row whose id matches, then removes the same index from the
     * re-read cache, and skips the cache when the cache is shorter.
     */
    public void onEventMainThread(Event.DelWordEvent delWordEvent) {
        for (int i = 0; i < dataList.size(); i++) {
            if (delWordEvent.getWordBean().id == dataList.get(i).id) {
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
     * Uses the same lookup as the delete handler, but replaces the row and the cached entry at
     * that index.
     */
    public void onEventMainThread(Event.UpdateWordEvent updateWordEvent) {
        WordBean wordBean = updateWordEvent.getWordBean();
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
