/*
 * Base screen for a list of T items shown through a PullRecycler, with subclasses supplying the
 * view holders and a presenter. onCreate sets up the toolbar and the status bar, then calls
 * initPresenter before setUpData. setUpData creates mDataList and the adapter and hands them, the
 * layout manager and the listeners to the recycler. The inner ListAdapter reads mDataList and the
 * activity's hook methods directly. The load callbacks map results onto the recycler, switching
 * load-more and the empty or no-network views.
 */
package me.quavitor.act.www.base;

import PrideVel.DensityUtil;
import PrideVel.SystemBarHelper;

import MivoLio.pull.BaseListAdapter;
import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.PullRecycler;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyLinearLayoutManager;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IBaseView;
import me.quavitor.act.www.R;

@SuppressWarnings("ALL")
public abstract class BaseListActivity<T> extends BaseActivity implements PullRecycler
        .OnRecyclerRefreshListener, PullRecycler.OnLoadAgainListener, IBaseView {
    protected BaseListAdapter adapter;
    /**
     * Read by ListAdapter for its item count; setUpData replaces it with a new empty list.
     */
    protected List<T> mDataList;
    @Bind(R.id.pullRecycler)
    protected PullRecycler recycler;
    @Bind(R.id.tvRight)
    protected TextView tvRight;
    @Bind(R.id.ivRight)
    protected ImageView ivRight;
    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;
    @Bind(R.id.appBarLayout)
    protected RelativeLayout appBarLayout;
    /**
     * Holds the last refresh kind passed to onRefresh(int).
     */
    protected int action;
    protected int page = 1;

    @Override
    public void onLocationSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand text and icon are made visible every time, with defaults of an empty
        // title and resource 0. Subclasses override getRightTitle or getRightRes to fill them.
        initRight(getRightTitle());
        initRightRes(getRightRes());
        if (canBack()) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        }
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.setHeightAndPadding(this, appBarLayout);
        mToolbar.setTitle(getMainTitle());
        setSupportActionBar(mToolbar);
        if (canBack()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // initPresenter runs before setUpData, so the presenter exists before the recycler gets
        // its adapter and listeners.
        initPresenter();
        setUpData();
    }

    public boolean canBack() {
        return true;
    }

    public String getRightTitle() {
        return "";
    }

    public int getRightRes() {
        return 0;
    }

    public void initRight(String title) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(title);

    }

    public void initRightRes(int resId) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
    }

    /**
     * 头部文字
     */
    public String getMainTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initView() {
    }


    /**
     * The list and adapter are created before being handed to the recycler, and getLayoutManager
     * and getItemDecoration are read only here. A tap on the toolbar scrolls back to the first
     * row.
     */
    protected void setUpData() {
        mDataList = new ArrayList<>();
        setUpAdapter();
        if (hasPadding()) {
            int padding = DensityUtil.dip2px(context, 10);
            recycler.setReclylerPaddiing(padding, padding, padding, padding);
        }
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler.setSelection(0);

            }
        });
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);
        recycler.setOnLoadAgainListener(this);
    }

    public boolean hasPadding() {
        return false;
    }

    @Override
    public void onRefresh(int action) {
        // Records the action and recreates mDataList if it has been set to null.
        if (!isDestroy) {
            this.action = action;
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
        }
    }

    /**
     * Retry from the no-network view: it hides that view and starts a refresh through the
     * recycler.
     */
    @Override
    public void onLoadAgain() {
        recycler.showNoNetView(false);
        recycler.setRefreshing();
    }

    @Override
    public void showNoNet() {
        // Load-more is switched on again. With no rows, the whole list area shows the no-network
        // view; otherwise only the adapter reports it.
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
        if (isDestroy) {

        }
    }

    @Override
    public void loadFinish() {
        if (!isDestroy) {
            recycler.onRefreshCompleted();
        }
    }

    @Override
    public void showNoData() {
        // Ends the refresh, shows the empty view and turns off load-more so that the empty list
        // cannot trigger paging.
        if (!isDestroy) {
            recycler.onRefreshCompleted();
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


    protected void setUpAdapter() {
        adapter = new ListAdapter();
    }

    protected ILayoutManager getLayoutManager() {
        return new MyLinearLayoutManager(getApplicationContext());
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

    /**
     * 返回Holder
     */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /**
     * 初始化Presenter
     */
    @Override
    protected abstract void initPresenter();


    /**
     * Forwards view-holder creation, item types and section headers to the activity's overridable
     * hooks. The count is the size of mDataList, or 0 while it is null.
     */
    public class ListAdapter extends BaseListAdapter {


        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return BaseListActivity.this.getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            return BaseListActivity.this.mDataList != null ? BaseListActivity.this.mDataList.size() : 0;
        }

        @Override
        protected int getDataViewType(int position) {
            return BaseListActivity.this.getItemType(position);
        }

        @Override
        public boolean isSectionHeader(int position) {
            return BaseListActivity.this.isSectionHeader(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
