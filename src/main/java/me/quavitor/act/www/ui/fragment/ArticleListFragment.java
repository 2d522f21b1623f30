/*
 * Shows a paged list of articles whose source is chosen by the from mode: 0 for all articles, 1
 * for the user's favourites, 2 for one catalog and 3 for a keyword search. The value which picks
 * the tab and is passed to every request. Both values arrive through newInstance arguments and are
 * read back in onCreate. initData builds a cache key from them and shows cached articles from
 * LocalDataManager, or else fetches fresh ones, and loadData sends each page request to the
 * matching ArticlePresenter method. While the view exists the fragment is registered on the
 * EventBus for single-article updates, scroll-to-top requests and login success.
 */
package me.quavitor.act.www.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.adapter.ArticleListAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.mvp.article.ArticlePresenter;
import me.quavitor.act.www.mvp.article.ArticleView;

/**
 * 帖子列表碎片
 */
public class ArticleListFragment extends BaseListFragment<ArticlePresenter, Article> implements ArticleView<Article> {

    //数据源
    private Catalog catalog;

    //哪个标题
    private int which;
    /**
     * Updated by the scroll listener set up in initEvent, and public so outside code can read the
     * last scroll position.
     */
    public int firstItemPosition;
    public int scrollY;
    //来自哪里
    private int from = 0;

    @Override
    protected boolean hasDivider() {
        return true;
    }

    /**
     * The catalog is stored only when it is non-null, and onCreate reads it back only when from is
     * 2, so a catalog passed with any other mode is ignored.
     */
    public static ArticleListFragment newInstance(Catalog catalog, int which, int from) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        if (catalog != null) {
            bundle.putSerializable("DATA", catalog);
        }
        bundle.putInt("FROM", from);

        bundle.putInt("WHICH", which);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Only catalog mode shows this fragment's own toolbar, titled with the catalog's title
        // when one is present; the other modes hide it.
        if (from == 2) {
            initToolbar();
            if (catalog != null)
                tvTitle.setText(catalog.title);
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
                //记录当前滑动位置
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;

                    // Both values are overwritten on every scroll event, so they hold the latest
                    // position only.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    ArticleListFragment.this.firstItemPosition = firstItemPosition;
                    scrollY = getScollYDistance(recyclerView);

                }

            }
        });
    }

    @Override
    protected void initData() {
        // Mode 1 adds the current user's uid, so favourites of different accounts get separate
        // caches. Mode 2 reads catalog.type, so a catalog must be present in that mode. Mode 3
        // sets no key here.
        if (from == 0) {
            key = "getAllArticleList_" + which;
        } else if (from == 1) {
            key = "getFavArticleList_" + which + "_" + UserInfoDataManager.getUserInfo().uid;
        } else if (from == 2) {
            key = "getArticleList_" + catalog.type;
        }
        if (StringUtils.isNotBlank(key)) {
            localData = LocalDataManager.getArticleList(mContext, key);
            // Cached articles are shown without a network request; only a null or empty cache
            // leads to getRefreshData.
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
        // Only the unfiltered all-articles list refreshes on resume, and only once more than 3600
        // seconds have passed since the time stored under LOAD_TIME plus key. For example, a
        // stored 1000 and a current 4700 give a gap of 3700, which refreshes; with nothing stored
        // the default 0 makes the gap large, so it refreshes too.
        if (from == 0 && StringUtils.isBlank(mKeyWord))
            if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L) > 60 * 60) {
                getRefreshData();
            }
    }

    @Override
    protected ArticlePresenter createPresenter() {
        return new ArticlePresenter(this);
    }

    @Override
    protected void loadData() {
        // Search mode passes mKeyWord instead of the cache key.
        if (from == 0) {
            mvpPresenter.getAllArticleList(which, page, key);
        } else if (from == 1) {
            mvpPresenter.getFavArticleList(which, page, key);
        } else if (from == 2) {
            mvpPresenter.getArticleList(catalog.type, which, page, key);
        } else if (from == 3) {
            mvpPresenter.searchArticle(which, page, mKeyWord);
        }
    }

    @Override
    protected BaseQuickAdapter<Article, BaseViewHolder> getAdapter() {
        return new ArticleListAdapter(mContext, dataList, which, from);
    }

    /**
     * Only the list with the same which reacts. The first row whose aid matches is replaced in
     * place through the adapter, and nothing changes if no row matches.
     */
    public void onEvent(Event.UpdateArticleEvent updateArticleEvent) {
        if (updateArticleEvent.getWhich() == which) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).aid == updateArticleEvent.getArticle().aid) {
                    mAdapter.setData(i, updateArticleEvent.getArticle());
                    break;
                }
            }
        }
    }

    /**
     * 置顶
     * @param smoothToTopEvent
     */
    public void onEvent(BaseEvent.SmoothToTopEvent smoothToTopEvent) {
        // Position 0 belongs to this list, and only the instance visible to the user scrolls, so
        // instances on other tabs keep their position.
        if (smoothToTopEvent.getPos() == 0) {
            if (getUserVisibleHint() == true)
                smoothToTop();
        }
    }

    /**
     * Requests fresh data through getRefreshData each time a login succeeds.
     */
    public void onEvent(BaseEvent.LoginSuccess loginSuccess) {
        getRefreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back when it has no arguments.
        outState.putInt("WHICH", which);
        outState.putInt("FROM", from);
        if (catalog != null) {
            outState.putSerializable("DATA", catalog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so each view lifetime registers and unregisters
        // once.
        EventBus.getDefault().unregister(this);
    }
}
