/*
 * Builds the discovery tab: a list of channels under a header holding an image carousel and four
 * shortcut links. initData shows cached banners and channels first, then BannerPresenter fetches
 * banners and returns them through showFindBanner, which caches and redraws them. Channel pages
 * come from ChannelPresenter via loadData. getHeaderView binds the header views, and initEvent
 * needs them already bound. Between registration in initView and onDestroyView, EventBus events
 * adjust per-channel counts and scroll the list back to the top.
 */
package me.quavitor.act.www.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.postcard.ui.PostCardActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.ChannelAdapter;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.FindBanner;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.channel.ChannelPresenter;
import me.quavitor.act.www.mvp.findata.BannerPresenter;
import me.quavitor.act.www.mvp.findata.BannerView;
import me.quavitor.act.www.ui.user.UserTagActivity;
import me.quavitor.act.www.ui.word.HotWordAlbumActivity;
import me.quavitor.act.www.ui.word.TagsActivity;
import me.quavitor.act.www.ui.word.WeekHotWordActivity;

public class FindFragment extends BaseListFragment<ChannelPresenter, Channel> implements
        IBaseListView<Channel>, BannerView {
    /**
     * Header carousel; null until getHeaderView inflates it, hence the null checks in onStart and
     * onStop.
     */
    Banner banner;
    /**
     * Banner image URLs, rebuilt by initFindBanner in the same order as findBannerList, so one
     * click position indexes both lists.
     */
    List<String> images = new ArrayList<>();
    TextView tvPostCard;
    TextView tvWeekHot;
    TextView tvHotAuthor;
    TextView tvHotWordAlbum;
    BannerPresenter bannerPresenter;
    /**
     * Data behind the carousel: an empty list when nothing is cached, replaced by showFindBanner
     * when the server replies.
     */
    List<FindBanner> findBannerList;

    /**
     * Channel list read from the local cache under key, shown before any network result arrives.
     */
    List<Channel> localData;

    @Override
    protected ChannelPresenter createPresenter() {
        return new ChannelPresenter(this);
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // The onEvent methods below receive events only from here until onDestroyView unregisters.
        EventBus.getDefault().register(this);
        hideToolbar();
    }

    @Override
    protected boolean hasLoadMore() {
        // Turns off load-more in the base list, so the channel list is not paged.
        return false;
    }

    @Override
    protected void initEvent() {
        // These click handlers use the TextViews bound in getHeaderView, so that method must have
        // run first.
        tvPostCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PostCardActivity.class));
            }
        });

        tvWeekHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WeekHotWordActivity.class));
            }
        });

        tvHotAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent topICIntent = new Intent(mContext, UserTagActivity.class);
                // The hot-author link reuses UserTagActivity and marks itself with the extra type
                // set to 2.
                topICIntent.putExtra("type", 2);
                startActivity(topICIntent);
            }
        });

        tvHotWordAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HotWordAlbumActivity.class));
            }
        });

        // Records the first visible row and the scroll offset on every scroll, so that
        // onEvent(SmoothToTopEvent) can choose between scrolling up and refreshing.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                    // 第一个可见位置
                    firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    scrollY = getScollYDistance(recyclerView);
                }
            }
        });
    }

    int firstItemPosition;
    int scrollY;

    @Override
    protected View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_find_header, mSwipeRefreshLayout, false);
        banner = (Banner) view.findViewById(R.id.banner);
        tvPostCard = (TextView) view.findViewById(R.id.tvPostCard);
        tvWeekHot = (TextView) view.findViewById(R.id.tvWeekHot);
        tvHotAuthor = (TextView) view.findViewById(R.id.tvHotAuthor);
        tvHotWordAlbum = (TextView) view.findViewById(R.id.tvHotWordAlbum);
        // The banner gets its loader and click listener here, before initData or showFindBanner
        // push images into it.
        initBanner();
        return view;
    }

    private void initBanner() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadImage(context, path.toString(), imageView);
            }
        });
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置轮播时间
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes findBannerList, which holds because images is built
                // from that list in the same order.
                FindBanner findBanner = findBannerList.get(position);
                if (findBanner != null) {
                    WordBean word = new WordBean();
                    // tagType picks which WordBean fields carry the tag's id and name: 1 fills
                    // tagid/tagName, 2 fills authorid/author, 3 fills sourceid/source. Any other
                    // value leaves them unset, but TagsActivity still opens. Example: tagType 2
                    // with tagBean id 7 gives word.authorid 7.
                    if (findBanner.tagType == 1) {
                        word.tagid = findBanner.tagBean.id;
                        word.tagName = findBanner.tagBean.name;
                    } else if (findBanner.tagType == 2) {
                        word.authorid = findBanner.tagBean.id;
                        word.author = findBanner.tagBean.name;
                    } else if (findBanner.tagType == 3) {
                        word.sourceid = findBanner.tagBean.id;
                        word.source = findBanner.tagBean.name;
                    }
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    intent.putExtra("tagType", findBanner.tagType);
                    intent.putExtra("word", word);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // One key serves as the channel cache name, the suffix of the LOAD_TIME preference read in
        // onResume, and the key passed to the presenter on every load.
        key = "getChannelList";

        // Cached banners are drawn before the reply so the carousel is not blank. With no cache,
        // an empty list replaces null.
        findBannerList = LocalDataManager.getFindBanner(mContext);
        if (findBannerList != null) {
            initFindBanner();
        } else {
            findBannerList = new ArrayList<>();
        }
        localData = LocalDataManager.getChannelList(mContext, key);
        if (localData != null) {
            if (localData.size() > 0)
                showData(localData);
        }
        // Banners are requested each time initData runs, whatever the cache held; the result
        // arrives in showFindBanner.
        bannerPresenter = new BannerPresenter(this);
        bannerPresenter.getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Last load time in seconds; the default 0 makes the first visit always refresh. Example:
        // loaded at 10000 and resumed at 14000 gives 4000 > 3600, so it reloads; resumed at 12000,
        // it does not.
        long lastTime = (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0l);
        long now = System.currentTimeMillis() / 1000;
        if (now - lastTime > 3600) {
            getRefreshData();
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.getChannelList(mContext, key, page);
    }

    @Override
    protected ChannelAdapter getAdapter() {
        return new ChannelAdapter(mContext, dataList, 0);
    }

    /**
     * Adds one to each channel whose id equals the new item's cid and redraws that row. The loop
     * does not stop at the first match.
     */
    public void onEvent(Event.PubWySuccessEvent event) {
        Weiyu weiyu = event.getmWeiyu();
        for (int i = 0; i < dataList.size(); i++) {
            Channel channel = dataList.get(i);
            if (channel.id == weiyu.cid) {
                channel.count++;
                mAdapter.setData(i, channel);
            }
        }
    }

    /**
     * Mirrors the handler above: subtracts one from each matching channel's count and redraws the
     * row, with no floor at zero.
     */
    public void onEvent(Event.DelWeiyu event) {
        Weiyu weiyu = event.getWeiyu();
        for (int i = 0; i < dataList.size(); i++) {
            Channel channel = dataList.get(i);
            if (channel.id == weiyu.cid) {
                channel.count--;
                mAdapter.setData(i, channel);
            }
        }
    }

    /**
     * Acts only when the event's position is 1. If the list is scrolled and the first visible row
     * is past 32, it jumps to row 32 first, so the smooth scroll covers at most 32 rows; from row
     * 120 it jumps to 32 and then glides to 0. An unscrolled list refreshes instead.
     */
    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        if (event.getPos() == 1) {
            if (scrollY > 0) {
                if (firstItemPosition > 32) {
                    mRecyclerView.scrollToPosition(32);
                }
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                getRefreshData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a URL per banner picture sized to the screen width by a third of it (1080 wide gives
     * 1080x360) and pushes the list to the carousel. Clearing first drops old URLs.
     */
    private void initFindBanner() {
        images.clear();
        for (FindBanner banner : findBannerList) {
            images.add(CommonValue.getImageUrl(banner.getPic(), DisplayUtils.getScreenWidth(mContext),
                    DisplayUtils.getScreenWidth(mContext) / 3));
        }
        this.banner.update(images);
    }

    /**
     * BannerPresenter's reply replaces the list that clicks read from, is saved for the next
     * start, and redraws the carousel.
     */
    @Override
    public void showFindBanner(List<FindBanner> data) {
        findBannerList = data;
        LocalDataManager.saveFindBanner(mContext, findBannerList);
        initFindBanner();
    }

}
