/*
 * Lists channels, either embedded without a toolbar when type is 0 or with a toolbar titled "选择小组"
 * for any other type. Channels cached under the key getChannelList are shown first and fetched
 * again when the cache is more than 30 minutes old. When the view is destroyed, up to 15 of the
 * current channels are written back to that cache. While the view exists it listens on the
 * EventBus to scroll to the top and to raise a channel's count after a successful publish.
 */
package me.quavitor.act.www.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.RecyclerViewDivider;
import com.solradex.common.tools.SPUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.ChannelAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.mvp.channel.ChannelPresenter;

public class ChannelFragment extends BaseListFragment<ChannelPresenter, Channel>
        implements IBaseListView<Channel> {

    int type;

    public static ChannelFragment newInstance(int type) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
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
        // Registration happens before the base view setup, and onDestroyView undoes it.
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
        // Vertical divider 5 dp thick, drawn in the main background colour.
        return new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL
                , DisplayUtils.dip2px(mContext, 5f)
                , getResources().getColor(R.color.main_bg_color));
    }

    @Override
    protected void initData() {
        key = "getChannelList";
        localData = LocalDataManager.getChannelList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
            // When the cache is older than 1800 seconds, measured from the time stored under
            // LOAD_TIME plus key, the cached rows stay on screen and loadData requests the current
            // page. The empty-cache path uses getRefreshData instead.
            if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L) > 60 * 30) {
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
        // Position 1 belongs to this list, and only the instance visible to the user reacts.
        if (smoothToTopEvent.getPos() == 1) {
            if (getUserVisibleHint() == true)
                smoothToTop();
        }
    }

    public void onEvent(Event.PubWySuccessEvent pubWySuccessEvent) {
        // Adds one to the count of the first channel whose id equals the published item's cid and
        // redraws the whole list; a cid with no match changes nothing.
        int cid = pubWySuccessEvent.getmWeiyu().cid;
        for (Channel channel : dataList) {
            if (channel.id == cid) {
                channel.count += 1;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Caps the cache at 15 rows, so 20 channels store the first 15 and 8 channels store all 8.
        // subList is a view over dataList, not a copy.
        List<Channel> myList = dataList.subList(0, dataList.size() <= 15 ? dataList.size() : 15);
        LocalDataManager.saveChannelList(mContext, key, myList);
    }
}
