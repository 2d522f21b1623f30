/*
 * Shows one category of picture catalogs, chosen by the which argument, as a two-column
 * pull-to-refresh grid with the app bar hidden. initView computes the spacing and calls loadData,
 * which wires the list and fills it first from the catalogs cached by PrefsUtil. A network refresh
 * follows when there is no cache or the cache is older than four hours. Each pull goes through
 * onRefresh to PicCatalogPresenter; its results arrive in showData and replace or extend mDataList
 * after a short delay. Tapping a cell opens CatalogListActivity for that catalog.
 */
package me.quavitor.act.www.fragment;

import UmModel.Catalog;

import UmPresenter.PicCatalogPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;

import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.GridSpacingItemDecoration;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyGridLayoutManager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IPicCatalogView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.CatalogListActivity;

/**
 * 图片专辑的网格列表, 由 which 指定要加载的专辑类别
 */
public class CatalogFragment extends BaseListFragment<Catalog> implements IPicCatalogView {

    /**
     * Created in initPresenter; onRefresh calls it, so initPresenter must have run before the
     * first pull.
     */
    PicCatalogPresenter baseListPresenter;
    int space;
    /**
     * Shared by the grid layout manager, the spacing decoration and the cell width.
     */
    int column = 2;//要显示几列
    /**
     * Category sent to the presenter, used as the PrefsUtil cache key and passed to
     * CatalogListActivity; it stays 1 when no arguments are set.
     */
    int which = 1;

    public static CatalogFragment newInstance(int action) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable Integer; onCreate reads it back with getInt, which works
        // because the boxed value is an Integer.
        args.putSerializable("WHICH", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            which = getArguments().getInt("WHICH");
        }
    }

    @Override
    protected void initPresenter() {
        // Hides the app bar and its divider line, then creates and initialises the presenter that
        // onRefresh uses.
        appBarLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        baseListPresenter = new PicCatalogPresenter(context, this);
        baseListPresenter.init();
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        return new MyGridLayoutManager(context, column);
    }

    @Override
    public boolean hasPadding() {
        return false;
    }

    //设置有间隔图片间距
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridSpacingItemDecoration(column, space, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Set before loadData so getItemDecoration, reached through setUpData, sees 5dp rather
        // than 0; the holder's cell width also reads it.
        space = DensityUtil.dip2px(context, 5);
        recycler.enablePullToRefresh(true);
        loadData();
    }


    protected void loadData() {
        // setUpData has to run first, since it creates the adapter that notifyDataSetChanged uses
        // below.
        setUpData();
        List<Catalog> catalogs = PrefsUtil.getPicCatalog(context, which);
        if (catalogs != null) {
            mDataList = new ArrayList<>();
            mDataList.addAll(catalogs);
            adapter.notifyDataSetChanged();
            // 缓存超过4小时则重新刷新
            long diffTime = (System.currentTimeMillis()) / 1000L - catalogs.get(0).savetime;
            if (diffTime > 3600 * 4L) {
                recycler.onRefresh();
            }
        } else {
            // No cache yet: starts a refresh to fetch the first page.
            recycler.setRefreshing();
        }

    }


    @Override
    public void onRefresh(int what) {
        super.onRefresh(what);
        baseListPresenter.loadData(page++, which);
    }

    @Override
    public void showData(final List<Catalog> data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    recycler.onRefreshCompleted();
                    if (action == 1) {
                        mDataList.clear();
                    }
                    mDataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    recycler.enableLoadMore(false);
                }
            }
        }, 600L);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_catalog_pic, parent, false);
        return new CatalogViewHolder(view);
    }

    class CatalogViewHolder extends BaseViewHolder {

        @Bind(R.id.rlMain)
        RelativeLayout rlMain;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.ivCover)
        SimpleDraweeView ivCover;
        /**
         * Width splits the screen minus three gaps (column + 1 for two columns with edge spacing):
         * a 1080 px screen with 15 px space gives (1080 - 45) / 2 = 517 px. Height is the screen
         * height minus 115dp and the status bar, divided by 4.
         */
        int itemWidth = (DensityUtil.getScreenW(context) - space * 3) / column;
        int itemHeight = (DensityUtil.getScreenH(context) - DensityUtil.dip2px(context, 115) - DensityUtil.getStatusBarHeight(context)) / 4;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            // Field initialisers run after super(itemView), so both sizes are ready here and every
            // cell gets the same fixed size.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
            rlMain.setLayoutParams(layoutParams);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // The position captured here is also used by the click listener, which is replaced on
            // each bind.
            Catalog catalog = mDataList.get(position);
            tvName.setText(catalog.title);
            // Passes the cell size so the cover image is loaded at that size.
            ImageLoadUtil.loadImage(catalog.image, ivCover, itemWidth, itemHeight);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the list for the tapped catalog together with the current category.
            CatalogListActivity.toCatalogListActivity(context, mDataList.get(position), which);
        }
    }

}
