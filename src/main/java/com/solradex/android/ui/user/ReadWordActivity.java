/*
 * Lists the documents the signed-in user has viewed. It shows the per-user cached list, then
 * always asks the presenter for fresh data. Between initView and onDestroy it listens on the
 * default EventBus for delete, update and share events about a single item. On delete and update
 * it keeps the on-screen list and the cached list in step by position.
 */
package com.solradex.android.ui.user;

import com.solradex.android.adapter.WordDetailAdapter;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.common.MyEnums;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.helper.ShareHelper;
import com.solradex.android.model.WordBean;
import com.solradex.android.mvp.wenku.WenkuView;
import com.solradex.android.mvp.wenku.WordPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReadWordActivity extends BaseListActivity<WordPresenter, WordBean>
		implements WenkuView<WordBean> {
	String key;
	List<WordBean> localData;

	@Override protected void initView() {
		super.initView();
		// Paired with unregister in onDestroy; without that, the bus would keep holding the
		// activity and delivering events to it after it is destroyed.
		EventBus.getDefault().register(this);
		initToolbar("浏览记录");
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override protected void initEvent() {
	}

	@Override protected void initData() {
		tvEmpty.setText("浏览记录为空");
		key = "getReadWordList_" + UserInfoDataManager.getUserInfo().uid;
		localData = LocalDataManager.getListData(mContext, key);
		if ((localData != null) && (localData.size() > 0)) {
			showData(localData);
		}
		// Unlike the message screens there is no age check, so every open reloads.
		getRefreshData();
	}

	@Override protected WordPresenter createPresenter() {
		return new WordPresenter(this);
	}

	@Override protected void loadData() {
		mvpPresenter.loadReadData(page, key);
	}

	@Override protected WordDetailAdapter getAdapter() {
		return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.READ);
	}

	/**
	 * Removes the first row whose id matches, then removes the same index from the cache, which
	 * assumes the cache has the same order as the rows; the bounds check skips the cache when it
	 * is shorter.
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
	 * The MainThread suffix makes EventBus deliver this on the UI thread, so the adapter can be
	 * changed directly; the new item also replaces the same index in the cache.
	 */
	public void onEventMainThread(Event.UpdateWordEvent event) {
		final WordBean wordBean = event.getWordBean();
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
	 * With a picture, the URL is sized to the event's width and height and fetched through
	 * GetImageCacheTask, and sharing starts only in its success callback; without one, the item is
	 * shared at once with an empty image string.
	 */
	public void onEvent(Event.ShareWordEvent event) {
		final WordBean wordBean = event.getWordBean();
		if (StringUtils.isNotBlank(wordBean.getPic())) {
			String url = CommonValue.getImageUrl(wordBean.getPic(), event.getWidth(), event.getHeight());
			new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
				@Override public void onSuccess(String image) {
					ShareHelper.shareWord(mContext, wordBean, image);
				}
			}).execute(url);
		} else {
			ShareHelper.shareWord(mContext, wordBean, "");
		}
	}
}
