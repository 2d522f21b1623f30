/*
 * Shows the list of channels from a local cache, with a toolbar for picking a group when type is
 * non-zero. initData shows the cached list first and reloads it when it is older than 30 minutes,
 * or refreshes when the cache is empty. onDestroyView writes at most the first 15 entries back to
 * the cache. Between initView and onDestroyView the fragment listens on EventBus for scroll-to-top
 * requests at position 1 and for successful posts, which raise the count of the matching channel.
 */
package com.solradex.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.solradex.android.R;
import com.solradex.android.adapter.ChannelAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.Channel;
import com.solradex.android.mvp.channel.ChannelPresenter;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.RecyclerViewDivider;
import com.solradex.common.tools.SPUtil;

import de.greenrobot.event.EventBus;

public class ChannelFragment extends BaseListFragment<ChannelPresenter, Channel> implements IBaseListView<Channel> {
    /**
     * 0 embeds the list with no toolbar, and any other value shows the group-picker toolbar; the
     * value also goes to the adapter.
     */
    int type;

    public static ChannelFragment newInstance(int type) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
        } else if (savedInstanceState != null) {
            type = savedInstanceState.getInt("TYPE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TYPE", type);
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        super.initView();
        if (type == 0) {
            hideToolbar();
        } else {
            initToolbar();
            tvTitle.setText("选择小组");
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Separates rows with a 5 dp divider in the main background colour.
        return new RecyclerViewDivider(mContext,
                1,
                DisplayUtils.dip2px(mContext, 5),
                getResources().getColor(R.color.main_bg_color));
    }

    @Override
    protected void initData() {
        key = "getChannelList";
        localData = LocalDataManager.getChannelList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
            // Cached rows appear at once, and a reload through loadData follows only when the
            // LOAD_TIME stamp is more than 1800 seconds old. For example, a load at 10000 and now
            // 11801 reloads. A missing stamp counts as 0.
            long currTime = System.currentTimeMillis() / 1000;
            long loadTime = (Long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L);
            if (currTime - loadTime > 30 * 60) {
                loadData();
            }
        } else {
            getRefreshData();
        }
    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new ChannelPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.getChannelList(mContext, key, page);
    }

    @Override
    protected ChannelAdapter getAdapter() {
        return new ChannelAdapter(mContext, dataList, type);
    }

    public void onEvent(BaseEvent.SmoothToTopEvent smoothToTopEvent) {
        if (smoothToTopEvent.getPos() == 1 && getUserVisibleHint()) {
            smoothToTop();
        }
    }

    public void onEvent(Event.PubWySuccessEvent pubWySuccessEvent){
        // Increments the count of the first channel whose id equals the posted item's cid; nothing
        // changes when no channel matches.
        int cid = pubWySuccessEvent.getmWeiyu().cid;
        for (Channel channel:dataList){
            if (channel.id==cid){
                channel.count++;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Caches at most the first 15 rows: 40 loaded rows save 15, 8 save all 8, and an empty
        // list saves an empty sublist.
        LocalDataManager.saveChannelList(mContext, key, dataList.subList(0, dataList.size() <= 15 ? dataList.size() : 15));
    }
}
