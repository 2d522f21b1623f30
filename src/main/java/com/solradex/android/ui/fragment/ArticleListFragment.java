/*
 * Shows a paged article list whose source is chosen by from: 0 loads all articles, 1 the user's
 * favourites, 2 one catalog's articles and 3 a keyword search. initData builds a cache key from
 * from and which, then shows cached articles if there are any and otherwise refreshes. loadData
 * sends the presenter request that matches from. Between initView and onDestroyView the fragment
 * listens on EventBus for article updates, scroll-to-top requests and logins, and while the list
 * scrolls it records the first visible row and the scroll offset.
 */
package com.solradex.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.adapter.ArticleListAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.Article;
import com.solradex.android.model.Catalog;
import com.solradex.android.mvp.article.ArticlePresenter;
import com.solradex.android.mvp.article.ArticleView;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

public class ArticleListFragment extends BaseListFragment<ArticlePresenter, Article> implements ArticleView<Article> {
    /**
     * Passed to every presenter call and to the adapter, and matched against incoming update
     * events.
     */
    private int which;
    /**
     * 获取地址的方式
     */
    private int from = 0;
    private Catalog catalog;
    /**
     * Updated on every scroll by the listener added in initEvent.
     */
    public int firstItemPosition;
    public int scrollY;

    @Override
    protected boolean hasDivider() {
        return true;
    }

    //from:代表着加载数据的方式 from=0表示为 全部 from=1表示为收藏
    public static ArticleListFragment newInstance(Catalog catalog, int which, int from) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        // The catalog is stored only when given; onCreate reads it back only for from 2.
        if (catalog != null) {
            args.putSerializable("DATA", catalog);
        }
        args.putInt("FROM", from);
        args.putInt("WHICH", which);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence, and saved state is read only when there are none; the catalog
        // is restored only for from 2, the only mode that uses it.
        if (getArguments() != null) {
            which = getArguments().getInt("WHICH");
            from = getArguments().getInt("FROM");
            if (from == 2) {
                catalog = (Catalog) getArguments().getSerializable("DATA");
            }
        } else if (savedInstanceState != null) {
            which = savedInstanceState.getInt("WHICH");
            from = savedInstanceState.getInt("FROM");
            if (from == 2) {
                catalog = (Catalog) savedInstanceState.getSerializable("DATA");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // Only the catalog mode shows a toolbar, titled with the catalog's title when one is
        // present.
        if (from == 2) {
            initToolbar();
            if (catalog != null) {
                tvTitle.setText(catalog.title);
            }
        } else {
            hideToolbar();
        }
    }

    @Override
    protected void initEvent() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // The offset comes from the inherited getScollYDistance and is stored with the
                    // first visible position.
                    scrollY = getScollYDistance(recyclerView);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // For example, from 0 with which 2 gives getAllArticleList_2. The favourites key adds the
        // user id, so each user has its own cache. The catalog branch reads catalog.type, so from
        // 2 needs a catalog.
        if (from == 0) {
            key = "getAllArticleList_" + which;
        } else if (from == 1) {
            key = "getFavArticleList_" + which + "_" + UserInfoDataManager.getUserInfo().uid;
        } else if (from == 2) {
            key = "getArticleList_" + catalog.type;
        }

        // With a blank key, neither the cache nor a refresh is used here.
        if (StringUtils.isNotBlank(key)) {
            localData = LocalDataManager.getArticleList(mContext, key);
            if (localData != null && localData.size() > 0) {
                showData(localData);
            } else {
                getRefreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the all-articles mode with no keyword refreshes on resume, once the seconds since
        // the LOAD_TIME entry for this key exceed 3600. For example, a load at 1000 and now 4601
        // refreshes. A missing entry counts as 0, so the refresh always happens.
        if (from == 0 && StringUtils.isBlank(mKeyWord)) {
            long currTime = System.currentTimeMillis() / 1000;
            long loadTime = (Long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L);
            if (currTime - loadTime > 3600) {
                getRefreshData();
            }
        }
    }

    @Override
    protected ArticlePresenter createPresenter() {
        return new ArticlePresenter(this);
    }

    @Override
    protected void loadData() {
        if (from == 0) {
            mvpPresenter.getAllArticleList(which, page, key);
        } else if (from == 1) {
            mvpPresenter.getFavArticleList(which, page, key);
        } else if (from == 2) {
            mvpPresenter.getArticleList(catalog.type, which, page, key);
        } else if (from == 3) {
            // The search sends the keyword instead of a cache key.
            mvpPresenter.searchArticle(which, page, mKeyWord);
        }
    }

    @Override
    protected BaseQuickAdapter<Article, BaseViewHolder> getAdapter() {
        return new ArticleListAdapter(mContext, dataList, which, from);
    }

    public void onEvent(Event.UpdateArticleEvent event) {
        // Only a list with the same which reacts; the first row with a matching aid is replaced,
        // and later duplicates are left alone.
        if (event.getWhich() == which) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).aid == event.getArticle().aid) {
                    mAdapter.setData(i, event.getArticle());
                    break;
                }
            }
        }
    }

    public void onEvent(BaseEvent.SmoothToTopEvent smoothToTopEvent) {
        // Position 0 targets this list, and the list scrolls only while the fragment is visible to
        // the user.
        if (smoothToTopEvent.getPos() == 0 && getUserVisibleHint()) {
            smoothToTop();
        }
    }

    public void onEvent(BaseEvent.LoginSuccess loginSuccess) {
        getRefreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("WHICH", which);
        outState.putInt("FROM", from);
        // The catalog is saved whenever present, though onCreate restores it only for from 2.
        if (catalog != null) {
            outState.putSerializable("DATA", catalog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView so the destroyed view stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
