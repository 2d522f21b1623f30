/*
 * Shows a paged list of articles that loads from one of three server lists chosen by the TYPE
 * argument: a catalog, favourites, or all articles. initPresenter picks the request name,
 * parameters and cache key, then reads any cached JSON for that key. After a delay it calls
 * loadData, which builds the adapter and shows the cached rows or starts a pull-to-refresh. Each
 * onRefresh asks BaseListPresenter for the current page and advances it, and the presenter answers
 * through showData, loadError and the other list callbacks. EventBus events keep the visible rows
 * in step with article updates and un-favouriting.
 */
package me.quavitor.act.www.fragment;

import PubStatic.Event;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.Article;
import UmModel.Catalog;

import UmPresenter.BaseListPresenter;

import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 描述：文章列表Fragment
 **/
public class ArticleListFragment extends BaseList2Fragment implements IBaseListView {

    /**
     * Shared by the delayed first load and by showData, so onDestroyView can cancel both with one
     * call.
     */
    private Handler handler;
    private OneListAdapter adapter;
    private Catalog catalog;
    private OneListFactory oneListFactory;
    private int which;
    /**
     * Rows parsed from the cached JSON; stays null when nothing is cached.
     */
    private List firstData;
    private Type dateType;
    private BaseListPresenter baseListPresenter;

    /**
     * The catalog is optional and only read back when the TYPE is "catalog", so fav and all lists
     * may pass null.
     */
    public static ArticleListFragment newInstance(Catalog catalog, int which, String from) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        if (catalog != null) {
            args.putSerializable("DATA", catalog);
        }
        args.putString("TYPE", from);
        args.putInt("WHICH", which);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getMainTitle() {
        return title;
    }

    /**
     * Arguments win over saved state, and newInstance always sets arguments, so the saved-state
     * branch runs only if the fragment was built another way. TYPE must be present, because equals
     * is called on it directly.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            which = getArguments().getInt("WHICH");
            type = getArguments().getString("TYPE");
            if (type.equals("catalog"))
                catalog = (Catalog) getArguments().getSerializable("DATA");
        } else if (savedInstanceState != null) {
            which = savedInstanceState.getInt("WHICH");
            type = savedInstanceState.getString("TYPE");
            if (type.equals("catalog"))
                catalog = (Catalog) savedInstanceState.getSerializable("DATA");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("WHICH", which);
        outState.putString("TYPE", type);
        if (catalog != null) {
            outState.putSerializable("DATA", catalog);
        }
    }

    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    public boolean hasPadding() {
        return false;
    }

    /**
     * Defaults used until onCreate reads TYPE; the title stays empty for fav and all lists.
     */
    private String title = "";
    private String type = "catalog";

    /**
     * The page value copied into params here is the page at creation time (1 by default); later
     * pages reach the presenter through loadData's argument instead.
     */
    @Override
    protected void initPresenter() {
        params = new HashMap<>();
        dateType = new TypeToken<List<Article>>() {
        }.getType();
        if (type.equals("catalog")) {
            title = catalog.title;
            url = "getArticleList";
            // Cache key per list, list kind and user, for example catalog type "3", which 1 and
            // uid "42" give "3_1_42".
            key = catalog.type + "_" + which + "_" + PrefsUtil.getUid(context);
            params.put("type", catalog.type);
            params.put("which", "" + which);
            params.put("page", "" + page);
        } else if (type.equals("fav")) {
            // Fav and all lists hide their own app bar and divider line.
            appBarLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            url = "getFavArticleList";
            key = "myfav_" + which + "_" + PrefsUtil.getUid(context);
            params.put("which", "" + which);
            params.put("page", "" + page);
        } else if (type.equals("all")) {
            appBarLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            url = "getAllArticleList";
            key = "all" + "_" + which + "_" + PrefsUtil.getUid(context);
            params.put("which", "" + which);
            params.put("page", "" + page);
        }
        // Cached rows for this key are parsed with the List<Article> type so loadData can show
        // them before any request returns.
        String datas = PrefsUtil.getString(key, context);
        if (StringUtil.isNotBlank(datas)) {
            firstData = new Gson().fromJson(datas, dateType);
        }
        baseListPresenter = new BaseListPresenter(context, this, dateType, url, params);
        baseListPresenter.init();
        if (handler == null) {
            handler = new Handler();
        }
        // Lists with which above 1 wait one second before loading; the isDestroy check stops a
        // load after the fragment is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy)
                    loadData();
            }
        }, which > 1 ? 1000 : 0);
    }

    @Override
    public void initView() {
        super.initView();
        initEvent();
    }

    /**
     * A new DataManager and adapter are built on every call; from is 1 only for favourites, which
     * is what the UnFavEvent handler checks.
     */
    protected void loadData() {
        dataManager = new DataManager();
        if (url.equals("getFavArticleList")) {
            dataManager.from = 1;
        }
        dataManager.articleType = which;
        oneListFactory = new OneListFactory();
        adapter = new OneListAdapter(getActivity(), dataManager, oneListFactory);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to be shown.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        if (firstData != null && firstData.size() > 0) {
            showData(firstData);
            // Example: cache saved 4,000,000 ms ago is over 3,600,000 ms, so page 1 is fetched
            // again; a fresher cache sets page to 2 so the next load-more asks for the second
            // page.
            if ((System.currentTimeMillis()
                    - PrefsUtil.getLong("LOAD_TIME" + key, context)) > 3600000)// 缓存超过一个小时则重新获取
                onRefresh(1);
            else
                page = 2;
        } else {
            // With no cached rows, this shows the spinner and starts a pull-to-refresh through
            // onRefresh().
            setRefreshing();
        }
        // showData fills dataList in a posted runnable, so this check usually runs before the
        // cached rows arrive; showData shows the footer itself when a full page comes in.
        llFooter.setVisibility((dataManager.dataList.size() >= pageSize) ? View.VISIBLE : View.GONE);
    }

    /**
     * The base call sets action and resets page to 1 for a pull; the request then uses the current
     * page and advances it, so a pull asks for page 1 and the next load-more for page 2.
     */
    @Override
    public void onRefresh(int ac) {
        super.onRefresh(ac);
        baseListPresenter.loadData(page++, key);
    }

    /**
     * Only lists whose which matches the event type react; the first row with the same aid is
     * replaced in place.
     */
    @SuppressWarnings("unused")
    public void onEvent(Event.UpdateArticleEvent event) {
        if (event.getType() == which) {
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                Article cur = (Article) dataManager.dataList.get(i);
                if (cur.aid == event.getArticle().aid) {
                    dataManager.dataList.set(i, event.getArticle());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Rows are added on the UI handler, waiting 800 ms when page is 2 and running at once
     * otherwise.
     */
    @Override
    public void showData(final List data) {
        if (data != null) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy) {
                        onRefreshCompleted();
                        // A pull replaces the list while a load-more appends to it; action keeps
                        // its value after onRefreshCompleted resets the state.
                        if (action == ACTION_PULL_TO_REFRESH) {
                            dataManager.clearData(); // 下拉刷新,移除dataList所有数据
                        }
                        // One view type is added per row so viewTypeAllList stays index-aligned
                        // with dataList; the UnFavEvent handler relies on this when it removes by
                        // index.
                        for (int i = 0; i < data.size(); i++) {
                            dataManager.viewTypeAllList.add(12);
                        }
                        dataManager.dataList.addAll(data);
                        adapter.notifyDataSetChanged();
                        // A page shorter than pageSize (15) means the server has no more, so
                        // load-more is turned off and the footer is removed.
                        isLoadMoreEnabled = data.size() >= pageSize;
                        if (isLoadMoreEnabled && llFooter.getVisibility() == View.GONE && dataManager.dataList.size() > 0) {
                            llFooter.setVisibility(View.VISIBLE);
                        } else if (!isLoadMoreEnabled
                                && listView.getFooterViewsCount() == 1)
                            listView.removeFooterView(footerView);
                    }
                }
            }, page == 2 ? 800 : 0);
        }
    }

    public void updateList() {
        // Far down the list, it jumps to row 5 first so the smooth scroll to the top stays short;
        // the refresh starts 500 ms later, once the scroll has reached the top.
        if (listView.getFirstVisiblePosition() > 5) {// 如果有listView已显示的item大于5个则设置快速回到第5个item的位置
            listView.setSelection(5);
            listView.smoothScrollToPosition(0);
        } else {
            listView.smoothScrollToPosition(0);
        }
        // 过500毫秒滚动到首位时再刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        }, 500);
    }

    /**
     * Only the favourites list (from == 1) drops the un-favourited article, removing the same
     * index from both lists.
     */
    @SuppressWarnings("unused")
    public void onEvent(Event.UnFavEvent event) {
        if (dataManager.from == 1) {
            int id = event.getAid();
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                Article article = (Article) dataManager.dataList.get(i);
                if (id == article.aid) {
                    dataManager.dataList.remove(i);
                    dataManager.viewTypeAllList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Drops pending runnables on the shared handler so delayed loads and showData updates do not
     * touch views after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
