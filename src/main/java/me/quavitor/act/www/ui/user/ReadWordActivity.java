/*
 * Shows the signed-in user's sentence browsing history. initData shows the cached list for the
 * user's key, then always asks WordPresenter for fresh data, unlike the other lists here, which
 * check a timestamp. EventBus handlers copy deletions and edits into the adapter and the cache,
 * and build a share that includes the sentence's picture when it has one.
 */
package me.quavitor.act.www.ui.user;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.adapter.WordDetailAdapter;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.helper.ShareHelper;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.wenku.WenkuView;
import me.quavitor.act.www.mvp.wenku.WordPresenter;

/**
 * 浏览记录
 */
public class ReadWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {

    List<WordBean> localData;
    String key;

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        initToolbar("浏览记录");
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
        tvEmpty.setText("浏览记录为空");
        // Per-user cache key, e.g. uid 42 gives "getReadWordList_42"; the presenter receives it on
        // each load.
        key = "getReadWordList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getListData(mContext, key);
        if (localData != null) {
            if (localData.size() > 0)
                showData(localData);
        }
        // No age check: every opening reloads, and the cached rows only fill the wait.
        getRefreshData();
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadReadData(page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.READ);
    }

    /**
     * Removes the first matching row from the adapter and the same index from the cached list,
     * which must follow adapter order; break stops after one match.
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
     * EventBus runs onEventMainThread on the main thread, which this handler needs because it
     * touches the adapter.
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

    /**
     * With a picture, GetImageCacheTask fetches a URL sized to the event's width and height into a
     * local file, and sharing starts only in onSuccess. Without one, sharing proceeds at once with
     * an empty path.
     */
    public void onEvent(Event.ShareWordEvent event) {
        final WordBean wordBean = event.getWordBean();
        if (StringUtils.isNotBlank(wordBean.getPic())) {
            String url = CommonValue.getImageUrl(wordBean.getPic(), event.getWidth(), event.getHeight());
            new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                @Override
                public void onSuccess(String filePath) {
                    ShareHelper.shareWord(mContext, wordBean, filePath);
                }
            }).execute(url);
        } else {
            ShareHelper.shareWord(mContext, wordBean, "");
        }
    }
}
