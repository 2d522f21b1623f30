/*
 * Shows a two-column staggered grid of wallpapers, fetched page by page through BaseListPresenter
 * under the request key getWallPaperList. On setup it first shows the list cached in preferences
 * under that key. It refreshes when that cache's load time is stale, or at once when nothing is
 * cached. Loaded pages replace or extend the list after a short delay. Each cell is a tall image
 * that opens the browser on tap and offers cover actions on long press.
 */
package me.quavitor.act.www.fragment;

import UmModel.FavPic;
import UmModel.PicBean;
import UmModel.Stand;

import UmPresenter.BaseListPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PicCoverActionUtils;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyStaggeredGridLayoutManager;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.home.PicBrowserActivity;

public class WallPaperFragment extends BaseListFragment<PicBean> implements IBaseListView<PicBean> {


    public static WallPaperFragment newInstance() {
        WallPaperFragment fragment = new WallPaperFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean hasPadding() {
        return false;
    }

    int column = 2;
    Type dataType;
    String key;
    BaseListPresenter baseListPresenter;
    int space;
    PicCoverActionUtils picCoverActionUtils;

    @Override
    protected void initPresenter() {
        // key is both the request name passed to the presenter and the preferences key for the
        // cached JSON and its LOAD_TIME stamp.
        key = "getWallPaperList";
        picCoverActionUtils=new PicCoverActionUtils(getActivity());
        HashMap<String, String> params = new HashMap<>();
        // The TypeToken captures List<PicBean> so Gson and the presenter can rebuild the generic
        // list.
        dataType = new TypeToken<List<PicBean>>() {
        }.getType();
        baseListPresenter = new BaseListPresenter(context, this, dataType, key, params);
        baseListPresenter.init();
    }

    @Override
    public void initView() {
        // Sets the inherited page length to 16; showData compares each page against it.
        pageSize = 16;
        int padding = DensityUtil.dip2px(context, 2.5f);
        recycler.getmRecyclerView().setPadding(padding, padding, padding, padding);
        appBarLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        space = DensityUtil.dip2px(context, 5);
        // setUpData runs during view setup, after space is set, so cached items can be shown at
        // once.
        setUpData();
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        return new MyStaggeredGridLayoutManager(column, 1);
    }


    @Override
    protected void setUpData() {
        super.setUpData();
        String localData = PrefsUtil.getString(key, context);
        if (StringUtil.isNotBlank(localData)) {
            // Parses the cached JSON with dataType; a non-empty result replaces mDataList with a
            // new ArrayList and enables load-more.
            List<PicBean> picBeenList = new Gson().fromJson(localData, dataType);
            if (picBeenList.size() > 0) {
                mDataList = new ArrayList<>();
                mDataList.addAll(picBeenList);
                adapter.notifyDataSetChanged();
                recycler.enableLoadMore(true);
            }
            // refresh when the cached list is older than an hour
            if (PrefsUtil.getLong("LOAD_TIME" + key, context) < System.currentTimeMillis() - 1000 * 60 * 60)
                recycler.onRefresh();
        } else {
            // With no cached JSON the list starts a refresh straight away.
            recycler.setRefreshing();
        }
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Each call requests the current page and then advances page by one; for example, page 1
        // is requested and page becomes 2.
        baseListPresenter.loadData(page++, key);
    }

    @Override
    public void showData(final List<PicBean> data) {
        // Results are posted on a Handler: a refresh waits 800 ms, while further pages run at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isDestroy is checked inside the delayed task because the fragment may be
                // destroyed during the delay.
                if (!isDestroy) {
                    if (action == 1) {
                        // A refresh replaces the list outright, while an append inserts only the
                        // new range after the old end.
                        mDataList = data;
                        adapter.notifyDataSetChanged();
                    } else {
                        final int size = mDataList.size();
                        mDataList.addAll(data);
                        adapter.notifyItemRangeInserted(size, data.size());
                    }
                    recycler.onRefreshCompleted();
                    // Fewer than 16 items in a page disables load-more; exactly 16 keeps it on.
                    recycler.enableLoadMore(data.size() < pageSize ? false : true);
                }
            }
        }, action == 1 ? 800 : 0);

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.listitem_logo, parent, false);
        return new SampleViewHolder(view);
    }

    public class SampleViewHolder extends BaseViewHolder {
        @Bind(R.id.ivLogo)
        SimpleDraweeView ivLogo;

        /**
         * Two columns share three gaps: a 1080 px screen with 15 px space gives (1080 - 45)/2 =
         * 517 px, because integer division drops the half.
         */
        int itemWidth = (DensityUtil.getScreenW(context) - (column + 1) * space) / column;
        /**
         * Height is width times 1.618, truncated: a width of 517 gives 836 px.
         */
        int itemHeight = (int) (itemWidth * 1.618);

        public SampleViewHolder(View itemView) {
            super(itemView);
            ivLogo.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        }

        @Override
        public void onBindViewHolder(final int position) {
            // Each cell reads its image address from the item's Stand.
            final Stand favPic = mDataList.get(position).getStand();
            ImageLoadUtil.loadImage(favPic.url, ivLogo, itemWidth, itemHeight);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(itemView, position);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reuses the single PicCoverActionUtils built in initPresenter, and returns
                    // true so the long press is consumed.
                    picCoverActionUtils.doAction(v, favPic.url);
                    return true;
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {
            // Builds a FavPic list mirroring every loaded PicBean, copying url, size and id,
            // because the browser takes FavPic items; position still indexes the same order.
            ArrayList<FavPic> images = new ArrayList<>();
            FavPic favPic;
            Stand stand;
            for (PicBean picBean : mDataList) {
                favPic = new FavPic();
                stand = picBean.getStand();
                favPic.image = stand.url;
                favPic.width = stand.width;
                favPic.height = stand.height;
                favPic.id = picBean.id;
                images.add(favPic);
            }
            PicBrowserActivity.toArticlePicActivity(context, images, position, 2);
        }
    }

}
