/*
 * Toolbar-less list base for nesting inside another fragment or activity, with no toolbar or
 * status bar handling. setUpData wires the PullRecycler to this fragment and to a ListAdapter over
 * mDataList. onRefresh records the action and creates the list but leaves page alone, so
 * subclasses manage paging themselves. Here loadStart and loadFinish drive the recycler: the
 * no-network retry is unclickable while a load runs, and only loadFinish ends the refresh. The
 * other state callbacks therefore leave the refresh indicator running until loadFinish is called.
 */
package me.quavitor.act.www.fragment;

import PrideVel.DensityUtil;
import PrideVel.ToastUtil;

import MivoLio.pull.BaseListAdapter;
import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.PullRecycler;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyLinearLayoutManager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IBaseView;
import me.quavitor.act.www.R;

/**
 * 这个Fragment主要用于嵌套在其他Fragment或是Activity中, 里面没有toolbar
 */
public abstract class BaseNoToolbarListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener,
        PullRecycler.OnLoadAgainListener, IBaseView {

    @Bind(R.id.pullRecycler)
    protected PullRecycler recycler;

    protected BaseListAdapter adapter;
    protected List<T> mDataList;
    /**
     * Starts at 1, but onRefresh never resets it; a subclass must reset it on a fresh pull.
     */
    protected int page = 1;
    protected int action;


    @Override
    protected int getLayoutResId() {
        // Uses fragment_base_list rather than the toolbar layout of BaseListFragment.
        return R.layout.fragment_base_list;
    }


    public boolean hasPadding() {
        return true;
    }


    /**
     * Must run after the recycler is bound; the adapter is created first so it exists when
     * setAdapter is called at the end.
     */
    protected void setUpData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        if (hasPadding()) {
            int padding = DensityUtil.dip2px(context, 10);
            recycler.setPadding(padding, padding, padding, padding);
        }
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);
        recycler.setOnLoadAgainListener(this);
    }

    @Override
    public void onLoadAgain() {
        recycler.showNoNetView(false);
        recycler.setRefreshing();
    }

    @Override
    public void onRefresh(int what) {
        if (!isDestroy) {
            action = what;
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
        }
    }

    protected void setUpAdapter() {
        adapter = new ListAdapter();
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    protected ILayoutManager getLayoutManager() {
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getActivity().getApplicationContext());
        return myLinearLayoutManager;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected boolean isSectionHeader(int position) {
        return false;
    }

    protected int getItemType(int position) {
        return 0;
    }


    @Override
    public void loadStart() {
        if (!isDestroy) {
            recycler.setNoNetClickable(false);
        }
    }

    @Override
    public void loadFinish() {
        if (!isDestroy) {
            recycler.setNoNetClickable(true);
            recycler.onRefreshCompleted();
        }
    }

    @Override
    public void showNoNet() {
        if (!isDestroy) {
            recycler.enableLoadMore(true);

            if (mDataList == null || mDataList.size() == 0) {
                recycler.showNoNetView(true);
            } else {
                adapter.loadNoNet();
            }

        }
    }

    @Override
    public void showNoServer() {
        if (!isDestroy) {
            ToastUtil.showMessage(context, getString(R.string.noserver));
        }
    }

    @Override
    public void showNoData() {
        if (!isDestroy) {
            recycler.showNoDataView(true);
            recycler.enableLoadMore(false);
        }
    }

    @Override
    public void loadNoMore() {
        if (!isDestroy) {
            recycler.enableLoadMore(false);
        }

    }

    @Override
    public void loadError() {

    }

    /**
     * Jumps to the first row with setSelection(0). The null check lets callers invoke it before
     * the views are bound or after they are released.
     */
    public void smoothToTop() {
        if (recycler != null) {
            recycler.setSelection(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Adapter over mDataList that delegates holder creation, row types and section headers to the
     * fragment's hooks.
     */
    public class ListAdapter extends BaseListAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        protected int getDataViewType(int position) {
            return getItemType(position);
        }

        @Override
        public boolean isSectionHeader(int position) {
            return BaseNoToolbarListFragment.this.isSectionHeader(position);
        }
    }

}
