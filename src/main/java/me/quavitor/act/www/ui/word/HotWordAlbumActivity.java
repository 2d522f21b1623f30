/*
 * Shows the signed-in user's hot word albums in a three-column grid of square covers, with no
 * paging. initData first renders whatever list LocalDataManager cached under a per-user key, then
 * asks AlbumListPresenter for fresh data through loadData when the cache's stored time is over two
 * minutes old. While the activity lives it listens on EventBus, so an album updated elsewhere
 * replaces the matching grid cell and its cached copy. Tapping a cell opens WordAlbumInfoActivity
 * for albums with a positive id.
 */
package me.quavitor.act.www.ui.word;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.mvp.useralbum.AlbumListPresenter;
import me.quavitor.act.www.mvp.useralbum.AlbumListView;

public class HotWordAlbumActivity extends BaseListActivity<AlbumListPresenter, WordAlbum> implements AlbumListView<WordAlbum> {

    /**
     * Column count shared by the layout manager, the spacing decoration and the cell width
     * formula.
     */
    int spanCount = 3;
    /**
     * Pixel gap set only in getItemDecoration and reused as RecyclerView padding; it stays 0 until
     * that method runs.
     */
    int padding;
    int picWidth;

    @Override
    protected void initView() {
        super.initView();
        // Takes five paddings off the screen width and splits the rest into three equal columns.
        // With a 1080px screen and 30px padding: (1080 - 5 * 30) / 3 = 310px per side. If
        // getItemDecoration has not run yet, padding is 0 and each cell is a third of the screen.
        picWidth = (DisplayUtils.getScreenWidth(mContext) - (spanCount + 2) * padding) / spanCount;
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; add or remove the two together.
        EventBus.getDefault().register(this);
        initToolbar(getString(R.string.hot_album));
        mRecyclerView.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, spanCount);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        padding = DisplayUtils.dip2px(mContext, 10);
        return new GridSpacingItemDecoration(spanCount, padding, false);
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        key = "getHotWordAblumList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getUserAblumList(mContext, key);
        if (localData != null && localData.size() > 0)
            showData(localData);
        // Times are in seconds, and the stored time is read under key plus "time". Its default of
        // 0 makes a missing entry count as stale, so a first visit always fetches.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0L) > 120)
            getRefreshData();
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadHotData(page, key);
    }


    @Override
    protected BaseQuickAdapter<WordAlbum, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<WordAlbum, BaseViewHolder>(R.layout.item_word_album, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final WordAlbum wordAlbum) {
                ImageView ivCover = (ImageView) helper.getView(R.id.ivCover);
                // Square cover sized from picWidth; the image URL below requests the same width
                // and height.
                ivCover.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth));
                LinearLayout llMain = (LinearLayout) helper.getView(R.id.llMain);
                helper.setText(R.id.tvAlbumName, wordAlbum.name);
                if (StringUtils.isNotBlank(wordAlbum.pic))
                    GlideUtils.loadImage(mContext, CommonValue.getImageUrl(wordAlbum.getPic(), picWidth, picWidth), ivCover, 2);
                else {
                    GlideUtils.loadImage(mContext, R.drawable.tag_bg, ivCover, 2);
                }
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Albums with id 0 or less are shown but do not open.
                        if (wordAlbum.id > 0) {
                            Intent intent = new Intent(mContext, WordAlbumInfoActivity.class);
                            intent.putExtra("data", wordAlbum);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        };
    }

    /**
     * By the greenrobot EventBus naming convention, onEvent runs on the posting thread. Finds the
     * first row with the same id and replaces it in the adapter. It then writes the album into the
     * re-read cache at that same index; the size check skips the write when the cache is shorter
     * than the list.
     */
    public void onEvent(Event.UpdateWordAlbumEvent updateFavoriteEvent) {
        WordAlbum wordAlbum = updateFavoriteEvent.getWordAlbum();
        for (int i = 0; i < dataList.size(); i++) {
            if (wordAlbum.id == dataList.get(i).id) {
                mAdapter.setData(i, wordAlbum);
                localData = LocalDataManager.getUserAblumList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.set(i, wordAlbum);
                    LocalDataManager.saveUserAblumList(mContext, key, localData);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
