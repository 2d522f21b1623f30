/*
 * Base fragment for a pull-to-refresh list page with a toolbar, paging state and load-state views.
 * After the layout is bound, setUpData wires the PullRecycler to this fragment as its refresh and
 * load-again listener. It also installs the layout manager and decoration from overridable hooks,
 * plus a ListAdapter that reads mDataList. A pull calls onRefresh, which records the action and
 * resets page on action 1; subclasses extend it to request data. The state callbacks then end the
 * refresh and choose between the no-network, no-data and no-more views, and those that touch views
 * return early once isDestroy is set.
 */
package me.quavitor.act.www.fragment;

import PrideVel.DensityUtil;
import PrideVel.NetWorkUtil;
import PrideVel.SystemBarHelper;

import MivoLio.pull.BaseListAdapter;
import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.PullRecycler;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyLinearLayoutManager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;

/**
 * Fragment的基类
 * <p/>
 * 实现了Fragment的各种状态的处理
 * <p/>
 * l 下拉recyclerview调用onRefresh() 接口
 * 在请求网络后调用recycler.onRefreshCompleted() 并且adapter.notifyDataSetChanged()
 */
public abstract class BaseListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener,
        PullRecycler.OnLoadAgainListener {

    @Bind(R.id.pullRecycler)
    protected PullRecycler recycler;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appBarLayout)
    RelativeLayout appBarLayout;
    @Bind(R.id.tvRight)
    TextView tvRight;
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.llNoNet)
    LinearLayout llNoNet;

    /**
     * Built by setUpAdapter, so it stays null until setUpData runs; showNoNet calls into it.
     */
    protected BaseListAdapter adapter;
    /**
     * Read by the adapter and filled by subclasses; it is null until the first onRefresh or a
     * subclass assigns it, and the adapter counts null as zero rows.
     */
    protected List<T> mDataList;
    /**
     * One-based page number; onRefresh puts it back to 1 when the action is 1, and subclasses
     * advance it.
     */
    protected int page = 1;
    protected int pageSize = 15;
    /**
     * Last value passed to onRefresh, kept so a subclass can tell a fresh pull (1) from other
     * loads when results arrive.
     */
    protected int action;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_list;
    }

    /**
     * When true, setUpData shows the back arrow as the toolbar navigation icon.
     */
    public boolean canBack() {
        return true;
    }

    /**
     * When true, setUpData pads the recycler by 10dp on all four sides.
     */
    public boolean hasPadding() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item finishes the hosting activity outright and consumes the event; any other
        // item falls through to the superclass.
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after the views are bound, since it uses recycler, toolbar and appBarLayout.
     * setUpAdapter comes first so the adapter exists when it is handed to the recycler at the end.
     */
    protected void setUpData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        if (hasPadding()) {
            int padding = DensityUtil.dip2px(context, 10);
            recycler.setPadding(padding, padding, padding, padding);
        }
        //QQAvatarFragment 不设置标题栏
        if (!(this instanceof QQAvatarFragment)) {
            if (canBack()) {
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
            }
            // Makes the status bar immersive with dark icons, then lets SystemBarHelper set
            // appBarLayout's height and padding to match.
            SystemBarHelper.immersiveStatusBar(getActivity());
            SystemBarHelper.setStatusBarDarkMode(getActivity());
            SystemBarHelper.setHeightAndPadding(getActivity(), appBarLayout);
        }
        recycler.setLayoutManager(getLayoutManager());
        // The default getItemDecoration returns null and is passed straight through; subclasses
        // override it to add spacing.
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
            if (what == 1) {
                page = 1;
            }
        }
    }

    protected void setUpAdapter() {
        adapter = new ListAdapter();
    }

    /**
     * Subclasses inflate their row layout here; ListAdapter calls it to create each normal row
     * holder.
     */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    protected ILayoutManager getLayoutManager() {
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getActivity().getApplicationContext());
        return myLinearLayoutManager;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Defaults: no section headers and row type 0 everywhere; ListAdapter forwards its queries to
     * these two hooks.
     */
    protected boolean isSectionHeader(int position) {
        return false;
    }

    protected int getItemType(int position) {
        return 0;
    }


    @Override
    public void loadStart() {
    }


    @Override
    public void loadFinish() {
    }

    @Override
    public void showNoNet() {
        if (!isDestroy) {
            recycler.enableLoadMore(true);
            recycler.onRefreshCompleted();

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
            recycler.onRefreshCompleted();
            showMsg(getString(R.string.noserver));
        }
    }

    @Override
    public void showNoData() {
        if (!isDestroy) {
            recycler.onRefreshCompleted();
            recycler.showNoDataView(true);
            recycler.enableLoadMore(false);
        }
    }

    @Override
    public void loadNoMore() {
        if (!isDestroy) {
            recycler.onRefreshCompleted();
            recycler.enableLoadMore(false);
        }

    }

    @Override
    public void loadError() {
        if (!isDestroy) {
            recycler.onRefreshCompleted();
            if (mDataList != null && mDataList.size() == 0 && !NetWorkUtil.isNetworkAvailable(context)) {
                llNoNet.setVisibility(View.VISIBLE);
                // Each error sets a new click listener, replacing any earlier one.
                llNoNet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoNet.setVisibility(View.GONE);
                        recycler.setRefreshing();
                    }
                });
            }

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
     * fragment's hooks, so subclasses customise rows without extending it.
     */
    public class ListAdapter extends BaseListAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            // A null list counts as empty, so the adapter can be attached before any data exists.
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        protected int getDataViewType(int position) {
            return getItemType(position);
        }

        @Override
        public boolean isSectionHeader(int position) {
            return BaseListFragment.this.isSectionHeader(position);
        }
    }

}
