/*
 * Shows catalogs in a two-column grid with no pull-to-refresh or load-more, and a tap opens the
 * article list of the tapped catalog. which comes from the arguments, is overridden by saved
 * state, and goes to both the presenter and the catalog activity. The adapter's spacing is only
 * set when getItemDecoration runs; if the adapter were created first, it would receive 0.
 */
package com.solradex.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.android.adapter.CatalogAdapter;
import com.solradex.android.base.BaseFragmentActivity;
import com.solradex.android.common.Event;
import com.solradex.android.model.Catalog;
import com.solradex.android.mvp.catalog.CatalogPresenter;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;

public class CatalogFragment extends BaseListFragment<CatalogPresenter, Catalog> implements IBaseListView<Catalog> {
    /**
     * Stays 1 when neither the arguments nor saved state supply it.
     */
    int which = 1;
    int column = 2;
    int space;

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    public static CatalogFragment newInstance(int which) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putSerializable("WHICH", which);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            which = getArguments().getInt("WHICH");
        }
        // Saved state is applied after the arguments, so it wins when both exist.
        if (savedInstanceState != null) {
            which = savedInstanceState.getInt("WHICH");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("WHICH", which);
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setBackgroundColor(Color.WHITE);
        hideToolbar();
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped catalog and this which, so the opened list knows its catalog
                // and group.
                BaseFragmentActivity.toCatalogActivity(mContext, "article", dataList.get(position), which);
            }
        });
    }

    @Override
    protected void initData() {
        // There is no cache lookup, so data is requested each time the fragment starts.
        loadData();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Stores 5 dp in space so getAdapter sizes the cells with the same gap the decoration
        // uses.
        space = DisplayUtils.dip2px(mContext, 5);
        return new GridSpacingItemDecoration(column, space, true);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, column);
    }

    /**
     * Choosing a channel closes the hosting activity.
     */
    public void onEvent(Event.ChoiceChannel choiceChannel) {
        getActivity().finish();
    }

    @Override
    protected CatalogPresenter createPresenter() {
        return new CatalogPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.getCatalogList(mContext, which, page);
    }

    @Override
    protected CatalogAdapter getAdapter() {
        return new CatalogAdapter(mContext, dataList, space, column);
    }

}
