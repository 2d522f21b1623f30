/*
 * Lists this week's hot words for the logged-in user, showing the list cached under a per-user key
 * and then refreshing when the last load is over two minutes old. Delete and update events from
 * other screens change both the adapter and the cached copy at the same index, so the next launch
 * shows the edited list.
 */
package com.solradex.android.ui.word;

import com.solradex.android.adapter.WordDetailAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.common.MyEnums;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.WordBean;
import com.solradex.android.mvp.wenku.WenkuView;
import com.solradex.android.mvp.wenku.WordPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WeekHotWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {

    String key;
    List<WordBean> localData;

    @Override
    protected void initView() {


        super.initView();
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

    @Override
    protected void initData() {
        // One cache entry per logged-in uid.
        key = "getWeekHotWordList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getListData(mContext, key);


        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        // refresh when the last load is older than two minutes
        long time = (Long) SPUtil.get(mContext, key + "time", 0L);
        long now = System.currentTimeMillis() / 1000;
        if (now - time > 120) {
            getRefreshData();
        }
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
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.WEEKHOT);
    }


    /**
     * onEventMainThread handlers are run by EventBus on the main thread, so the adapter can be
     * changed here directly.
     */
    public void onEventMainThread(Event.DelWordEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (event.getWordBean().id == dataList.get(i).id) {
                mAdapter.remove(i);
                // Re-reads the cache and removes the same index, only when that index exists
                // there; for example, removing index 3 needs at least 4 cached items.
                localData = LocalDataManager.getListData(mContext, key);


                if (localData != null) {
                    if (i < localData.size()) {
                        localData.remove(i);
                        LocalDataManager.saveListData(mContext, key, localData);
                    }
                }

                // Stops after the first match, so only one item is removed per event.
                return;
            }
        }
    }

    public void onEventMainThread(Event.UpdateWordEvent event) {
        WordBean bean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == bean.id) {
                mAdapter.setData(i, bean);
                localData = LocalDataManager.getListData(mContext, key);
                if (localData != null) {
                    if (i < localData.size()) {
                        // The cached item at the adapter's index is replaced, on the assumption
                        // that both lists keep the same order.
                        localData.set(i, bean);
                        LocalDataManager.saveListData(mContext, key, localData);
                    }
                }
                break;
            }
        }
    }

}
