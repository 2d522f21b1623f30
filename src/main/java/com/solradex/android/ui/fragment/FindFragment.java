/*
 * Shows the discovery tab: a header with an image carousel and four shortcut links, above a list
 * of channels. initData shows cached banners and channels first, then asks BannerPresenter and
 * ChannelPresenter for fresh data. Fresh banners come back through showFindBanner, which caches
 * them and redraws the carousel. EventBus events adjust per-channel counts or scroll the list to
 * the top. onResume refreshes the list when the stored load time for the current key is more than
 * an hour old.
 */
package com.solradex.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.android.adapter.ChannelAdapter;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.Channel;
import com.solradex.android.model.FindBanner;
import com.solradex.android.model.Weiyu;
import com.solradex.android.model.WordBean;
import com.solradex.android.mvp.channel.ChannelPresenter;
import com.solradex.android.mvp.findata.BannerPresenter;
import com.solradex.android.mvp.findata.BannerView;
import com.solradex.android.ui.user.UserTagActivity;
import com.solradex.android.ui.word.HotWordAlbumActivity;
import com.solradex.android.ui.word.TagsActivity;
import com.solradex.android.ui.word.WeekHotWordActivity;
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

public class FindFragment extends BaseListFragment<ChannelPresenter,
        Channel> implements BannerView, IBaseListView<Channel> {
    Banner banner;
    TextView tvPostCard;

    TextView tvWeekHot;

    TextView tvHotAuthor;

    TextView tvHotWordAlbum;

    /**
     * Banner image URLs, rebuilt in the same order as findBannerList, so a carousel click position
     * indexes both lists alike.
     */
    List<String> images = new ArrayList<>();
    BannerPresenter bannerPresenter;
    /**
     * Cached channel list read in initData, shown before any network result arrives.
     */
    List<Channel> localData;

    /**
     * Written by the scroll listener and read by the SmoothToTopEvent handler to decide between
     * scrolling up and refreshing.
     */
    int firstItemPosition;
    int scrollY;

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
        // Paired with the EventBus call in onDestroyView; both use this same instance.
        EventBus.getDefault().register(this);
        hideToolbar();
    }

    @Override
    protected boolean hasLoadMore() {
        // The channel list is fetched as a single page, with no load-more step.
        return false;
    }

    @Override
    protected void initEvent() {
        tvPostCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostCardActivity.class);
                startActivity(intent);
            }
        });

        tvWeekHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeekHotWordActivity.class);
                startActivity(intent);
            }
        });

        tvHotAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserTagActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        tvHotWordAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HotWordAlbumActivity.class);
                startActivity(intent);
            }
        });

        // Tracks the first visible row and the scroll distance after every scroll, so the
        // scroll-to-top handler can decide how to move the list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager is tracked; with any other manager, both fields keep
                // their last values.
                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    scrollY = getScollYDistance(recyclerView);
                }
            }

        });
    }

    @Override
    protected View getHeaderView() {
        // Passing the parent with attachToRoot false lets the header's layout params resolve
        // against mSwipeRefreshLayout without attaching it here.
        View headerView = LayoutInflater.from(mContext).inflate(
                R.layout.view_find_header,
                mSwipeRefreshLayout,
                false);

        banner = (Banner) headerView.findViewById(R.id.banner);

        tvPostCard = (TextView) headerView.findViewById(R.id.tvPostCard);
        tvWeekHot = (TextView) headerView.findViewById(R.id.tvWeekHot);
        tvHotAuthor = (TextView) headerView.findViewById(R.id.tvHotAuthor);
        tvHotWordAlbum = (TextView) headerView.findViewById(R.id.tvHotWordAlbum);
        // Must come after banner is assigned, because initBanner configures that view.
        initBanner();
        return headerView;
    }

    private void initBanner() {
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one of the strings placed in images, so toString yields the URL to
                // load.
                GlideUtils.loadImage(context, path.toString(), imageView);
            }
        });
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        // Five seconds (5000 ms) between automatic page changes.
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes findBannerList, which matches images because initFindBanner
                // builds the URLs from that list in order.
                FindBanner anyList = findBannerList.get(position);
                if (anyList != null) {
                    WordBean wordBean = new WordBean();
                    // tagType chooses which WordBean pair receives the tag's id and name. For any
                    // other value, an empty WordBean is still sent along with the tagType.
                    if (anyList.tagType == 1) {
                        wordBean.tagid = anyList.tagBean.id;
                        wordBean.tagName = anyList.tagBean.name;
                    } else if (anyList.tagType == 2) {
                        wordBean.authorid = anyList.tagBean.id;
                        wordBean.author = anyList.tagBean.name;
                    } else if (anyList.tagType == 3) {

                        wordBean.sourceid = anyList.tagBean.id;
                        wordBean.source = anyList.tagBean.name;
                    }
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    intent.putExtra("tagType", anyList.tagType);
                    intent.putExtra("word", wordBean);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // key must be set before reading the cache, because loadData and onResume's timestamp
        // lookup reuse it.
        key = "getChannelList";
        findBannerList = LocalDataManager.getFindBanner(mContext);
        // A cached banner list is drawn at once. A missing cache becomes an empty list so later
        // code has a non-null list to index.
        if (findBannerList != null) {
            initFindBanner();
        } else {
            findBannerList = new ArrayList<>();
        }

        localData = LocalDataManager.getChannelList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        bannerPresenter = new BannerPresenter(this);
        // The fresh banner list arrives later through showFindBanner.
        bannerPresenter.getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is only assigned once getHeaderView has run, so it may still be null here.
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
        //距上次加载超过一小时则刷新数据。
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L) > 60 * 60) {
            getRefreshData();
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.getChannelList(mContext, key, page);
    }

    @Override
    protected ChannelAdapter getAdapter() {
        // The adapter is built over dataList, the same list that the event handlers scan and
        // update.
        return new ChannelAdapter(mContext, dataList, 0);
    }

    /**
     * Every channel whose id equals the weiyu's cid gets its count raised by one and its row
     * rebound. If no channel matches, nothing changes.
     */
    public void onEvent(Event.PubWySuccessEvent event) {
        Weiyu weiyu = event.getmWeiyu();
        for (int i = 0; i < dataList.size(); i++) {
            Channel chan = dataList.get(i);
            if (chan.id == weiyu.cid) {
                chan.count++;
                mAdapter.setData(i, chan);
            }
        }
    }

    /**
     * Mirror of the handler above: each matching channel's count drops by one and its row is
     * rebound.
     */
    public void onEvent(Event.DelWeiyu event) {
        Weiyu weiyu = event.getWeiyu();
        for (int i = 0; i < dataList.size(); i++) {
            Channel chan = dataList.get(i);
            if (chan.id == weiyu.cid) {
                chan.count--;
                mAdapter.setData(i, chan);
            }
        }
    }

    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        // Only events whose position is 1 are handled; all other positions are ignored.
        if (event.getPos() == 1) {
            if (scrollY > 0) {
                // Far down the list, the view first jumps to row 32 so the smooth scroll animates
                // across at most 32 rows. Example: first visible row 150 jumps to 32, then glides
                // to 0; at row 20 it glides straight to 0.
                if (firstItemPosition > 32) {
                    mRecyclerView.scrollToPosition(32);
                }
                mRecyclerView.smoothScrollToPosition(0);
            } else {//置顶时重新加载数据
                getRefreshData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /***************************** FindBanner ***********************/

    List<FindBanner> findBannerList;

    /**
     * Each picture is requested at screen width by one third of that width, e.g. 1080 by 360.
     * banner.update then replaces what the carousel shows.
     */
    private void initFindBanner() {
        images.clear();
        for (FindBanner anyList : findBannerList) {
            images.add(CommonValue.getImageUrl(anyList.getPic(), DisplayUtils.getScreenWidth(mContext), DisplayUtils.getScreenWidth(mContext) / 3));
        }
        banner.update(images);
    }

    @Override
    public void showFindBanner(List<FindBanner> banners) {
        // Saving the list lets the next initData draw these banners from the cache before the
        // network answers.
        findBannerList = banners;
        LocalDataManager.saveFindBanner(mContext, banners);
        initFindBanner();
    }

}
