/*
 * Shows one catalog's article or radio list, filled first from the local database and then from
 * the server. The catalog arrives as JSON in the "catalog" extra and is parsed into catalogs. Its
 * which value picks the radio or article tables and the screen to open, and its type picks the
 * list. Pull-to-refresh either prepends newer items, with the newest aid as maxId, or loads the
 * first page. Scrolling to the bottom appends older items, with the oldest aid as minId. Every
 * fetched item is added to mList, saved through ArticleManager and shown through the shared
 * adapter.
 */
package me.quavitor.act.www.article;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Article;
import UmModel.Catalog;
import UmModel.DataEntry;

import UmSqlite.ArticleManager;

import PrideVel.LogUtil;
import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.SwipyRefreshLayout;
import MivoLio.SwipyRefreshLayoutDirection;

import adapter.ArticleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

/**
 * mList is ordered newest first: index 0 holds the largest aid, used as maxId, and the last index
 * holds the smallest, used as minId.
 */
@ContentView(R.layout.activity_main)
public class ArticleListActivity extends BaseActivity {

    @ViewInject(R.id.fab)
    FloatingActionButton buttonFloat;

    @ViewInject(R.id.listView)
    private ListView mListView;

    @ViewInject(R.id.swipyRefreshLayout)
    private SwipyRefreshLayout swipyRefreshLayout;

    private DataEntry dataEntry;
    private ArticleAdapter adapter;
    private List<Article> mList, articles;
    private View footerView;
    /**
     * Gates bottom-of-list paging. It starts true, so the first scroll to the bottom may request a
     * page.
     */
    private boolean hasNextPage = true;
    Catalog catalogs;
    String catalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Keeps the catalog JSON in the field so a later onSaveInstanceState can write it out
        // again.
        super.onRestoreInstanceState(savedInstanceState);
        catalog = savedInstanceState.getString("catalog");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("catalog", catalog);
    }

    @Override
    public void initView() {
        buttonFloat.setVisibility(View.GONE);
        dataEntry = new DataEntry();
        // The footer is inflated without a parent and attached only once the list has items; it
        // doubles as the "more to load" marker.
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ll_loadmore, null, false);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initEvent() {
        // pos indexes mList directly. The footer is added as not selectable, so it should not
        // produce a click position past the last article.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent;
                // which == 2 marks a radio catalog, which opens RadioActivity with its own enter
                // animation; every other value opens ArticleActivity.
                if (catalogs.getWhich() == 2)
                    intent = new Intent(context, RadioActivity.class);
                else
                    intent = new Intent(context, ArticleActivity.class);
                intent.putExtra("aid", mList.get(pos).getAid());
                intent.putExtra("which", catalogs.getWhich());
                intent.putExtra("pos", pos);
                intent.putExtra("author", mList.get(pos).getAuthor());
                startActivity(intent);
                if (catalogs.getWhich() == 2)
                    overridePendingTransition(R.anim.activity_open, 0);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //到最底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    //判断是否还有下一页
                    if (hasNextPage) {
                        // Cleared before the request so further scroll-state changes at the bottom
                        // cannot start a second page load. A page of 15 or more items, or a failed
                        // request, sets it back to true.
                        hasNextPage = false;
                        loadWebData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        catalogs = new Catalog();
        // If the intent has extras but no "catalog" key, catalog becomes ""; if there are no
        // extras, it keeps any earlier value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            catalog = bundle.getString("catalog", "");
        // catalogs must come out non-null here, since the title, list loading and every request
        // read it.
        catalogs = new Gson().fromJson(catalog, Catalog.class);
        initTitleWithBack(catalogs.getTitle());
        mList = new ArrayList<>();
        articles = new ArrayList<>();
        // The cached list comes from the radio or article table depending on which, filtered by
        // the catalog type.
        if (catalogs.getWhich() == 2)
            mList = ArticleManager.getInstance(context).getRadioList(catalogs.getType());
        else
            mList = ArticleManager.getInstance(context).getArticleList(catalogs.getType());
        LogUtil.d("mList", "" + mList.size());
        // The footer is shown only when cached items exist; for an empty cache it is added after
        // the first successful load.
        if (mList.size() > 0)
            mListView.addFooterView(footerView, null, false);
        adapter = new ArticleAdapter(context, mList);
        mListView.setAdapter(adapter);

        final SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With cached items, a refresh only asks for items newer than mList.get(0); with
                // none, it loads the first page with minId 0.
                if (mList.size() > 0)
                    updateList();
                else
                    loadWebData();
            }

        };

        // The spinner is shown only for an empty cache with a network connection. post defers the
        // call until the layout has been attached.
        if (mList.size() == 0 && NetWorkUtil.isNetworkAvailable(context))
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
        // Runs the refresh once at startup without a user pull, so cached lists are topped up and
        // empty lists get their first page.
        listener.onRefresh(swipyRefreshLayout.getDirection());
        swipyRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Called only when mList is non-empty, since maxId is read from mList.get(0).
     */
    private void updateList() {
        String requestUrl = CommonValue.mainPage + "updateArticleList";
        Map<String, String> params = new HashMap<>();
        params.put("which", String.valueOf(catalogs.getWhich()));
        params.put("type", catalogs.getType());
        // maxId is the newest aid held locally; the server is expected to return only items above
        // it.
        params.put("maxId", mList.get(0).getAid() + "");
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        VolleyRequest.RequestPost(this, requestUrl, TAG, params, new VolleyInterface(this) {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onMySuccess(String result) {
                updateData(result);
            }

            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public void onLoadingFinish() {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Parses a response and, on flag "success", prepends its items, saves them and refreshes the
     * adapter. An empty result changes nothing.
     */
    private void updateData(String result) {
        dataEntry = new Gson().fromJson(result, DataEntry.class);
        if (dataEntry.getFlag().equals("success")) {
            articles = dataEntry.getResult();
            if (articles.size() > 0) {
                // The UPDATECOVER broadcast goes out before the items are inserted, and only when
                // at least one new item arrived.
                sendBroadCast();
                Article article;
                // Walking the result backwards while inserting at 0 keeps the server's order at
                // the top. For example, with result [12, 11] and list [10], 11 is inserted, then
                // 12, giving [12, 11, 10].
                for (int i = articles.size() - 1; i >= 0; i--) {
                    article = articles.get(i);
                    article.setWhich(catalogs.getWhich());
                    mList.add(0, article);
                    if (catalogs.getWhich() == 2) {
                        ArticleManager.getInstance(context).saveRadio(article);
                    } else
                        ArticleManager.getInstance(context).saveArticle(article);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadWebData() {
        String requestUrl = CommonValue.mainPage + "articleList";
        Map<String, String> params = new HashMap<>();
        // which is sent as a string; the uid comes from shared preferences.
        params.put("which", String.valueOf(catalogs.getWhich() + ""));
        params.put("type", catalogs.getType());
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        // minId is the aid of the oldest item held, or 0 when the list is empty, which asks for
        // the first page.
        int minId = 0;
        if (mList.size() > 0)
            minId = mList.get(mList.size() - 1).getAid();
        params.put("minId", minId + "");
        VolleyRequest.RequestPost(this, requestUrl, TAG, params, new VolleyInterface(this) {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onMySuccess(String result) {
                // An empty list takes the prepend path, so the first page is shown in server order
                // and the footer is attached once.
                if (mList.size() == 0) {
                    updateData(result);
                    if (mListView.getFooterViewsCount() == 0)
                        mListView.addFooterView(footerView, null, false);
                } else {
                    dataEntry = new Gson().fromJson(result, DataEntry.class);
                    if (dataEntry.getFlag().equals("success")) {
                        articles = dataEntry.getResult();
                        // When the flag is not "success" or the page is empty, hasNextPage keeps
                        // its value. After a scroll-triggered load it stays false, so later
                        // scrolls send no request.
                        if (articles != null && articles.size() > 0) {
                            // 15 is treated as the full page size. For example, a page of 10 marks
                            // the last page and removes the footer, while a page of 15 leaves
                            // paging on.
                            if (articles.size() < 15) {
                                hasNextPage = false;
                                mListView.removeFooterView(footerView);
                            } else
                                hasNextPage = true;
                            for (Article article : articles) {
                                article.setWhich(catalogs.getWhich());
                                mList.add(article);
                                if (catalogs.getWhich() == 2) {
                                    ArticleManager.getInstance(context).saveRadio(article);
                                } else
                                    ArticleManager.getInstance(context).saveArticle(article);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Re-enables paging so the next scroll to the bottom retries the same minId.
                hasNextPage = true;
            }

            @Override
            public void onLoadingFinish() {
                // The spinner is always cleared here. The broadcast goes out only when mList is
                // still empty.
                swipyRefreshLayout.setRefreshing(false);
                if (mList.size() == 0) {
                    sendBroadCast();
                }
            }
        });
    }

    /**
     * Sends the UPDATECOVER broadcast carrying the catalog's which value to any registered
     * receiver.
     */
    private void sendBroadCast() {
        Intent intent = new Intent();
        intent.setAction("UPDATECOVER");
        intent.putExtra("which", catalogs.getWhich());
        sendBroadcast(intent);
    }
}
