/*
 * Shows the catalogs for one which value as a two-column grid with 5 dp spacing, with
 * pull-to-refresh and load-more turned off. Tapping a cell opens the article list for that
 * catalog. which comes from the newInstance arguments, a saved value takes over on recreation, and
 * initData asks CatalogPresenter for the data once.
 */
package me.quavitor.act.www.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;

import me.quavitor.act.www.adapter.CatalogAdapter;
import me.quavitor.act.www.base.BaseFragmentActivity;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.mvp.catalog.CatalogPresenter;

/**
 * 一级目录碎片
 */
public class CatalogFragment extends BaseListFragment<CatalogPresenter, Catalog>
        implements IBaseListView<Catalog> {

    int space;
    int column = 2;
    /**
     * Default used when neither the arguments nor saved state supply a value.
     */
    int which = 1;

    public static CatalogFragment newInstance(int which) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WHICH", which);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {//传递的参数
            which = getArguments().getInt("WHICH");
        }
        // Runs after the arguments check, so a saved value overrides the argument.
        if (savedInstanceState != null) {//恢复保存的数据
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
                // Opens the "article" mode for the tapped catalog and passes which along.
                BaseFragmentActivity.toCatalogActivity(mContext,
                        "article", dataList.get(position), which);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads directly with no local cache, because refresh and load-more are both disabled
        // below.
        loadData();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Converts 5 dp to pixels for the current screen density; the same space and column values
        // are also handed to the adapter in getAdapter.
        space = DisplayUtils.dip2px(mContext, 5);
        return new GridSpacingItemDecoration(column, space, true);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, column);
    }

    /**
     * Finishes the hosting activity whenever a ChoiceChannel event is received.
     */
    public void onEvent(final Event.ChoiceChannel channel) {
        getActivity().finish();
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return false;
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
