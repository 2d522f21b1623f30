/*
 * Shows the articles or radio items of one catalog. The catalog arrives as a JSON extra, and the
 * list starts from what ArticleManager has stored locally. A pull to refresh asks the server for
 * items newer than the top row through updateList, or for a first page through loadWebData when
 * nothing is stored. Scrolling to the end asks for the page after the bottom row. Both paths save
 * every received item through ArticleManager and change the shared mList behind the adapter. The
 * catalog's which value 2 selects radio storage and RadioActivity; any other value selects article
 * storage and ArticleActivity.
 */
package me.quavitor.act.www;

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
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.article.ArticleActivity;
import me.quavitor.act.www.article.RadioActivity;

/**
 * 文章列表
 */
@ContentView(R.layout.activity_main)
public class ArticleListActivity extends BaseActivity {
    @ViewInject(R.id.listView)
    private ListView mListView;
    @ViewInject(R.id.buttonFloat)
    FloatingActionButton buttonFloat;
    @ViewInject(R.id.swipyRefreshLayout)
    private SwipyRefreshLayout swipyRefreshLayout;
    private ArticleAdapter adapter;
    /**
     * Rows shown by the adapter, newest first. Index 0 supplies maxId for updateList, and the last
     * index supplies minId for loadWebData. initData swaps in the stored list before the adapter
     * is built, so the adapter and the callbacks share this instance.
     */
    private List<Article> mList;
    /**
     * Holds only the result list of the latest response and is never handed to the adapter.
     */
    private List<Article> articles;
    private View footerView;
    /**
     * Starts true so the first scroll to the end can request a page. It is cleared before each
     * request so that repeated scroll-state changes do not send the same request twice. It turns
     * true again when a full page of 15 arrives or when the request fails.
     */
    private boolean hasNextPage = true;
    private DataEntry dataEntry;
    /**
     * catalog is the raw JSON string; catalogs, parsed from it, is what every request, tap and
     * storage call reads.
     */
    String catalog, result;
    Catalog catalogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because initView, initEvent and initData all use the
        // injected views.
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        catalog = savedInstanceState.getString("catalog");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the raw catalog JSON is saved; the rows themselves are not.
        outState.putString("catalog", catalog);
    }

    @Override
    public void initView() {
        buttonFloat.setVisibility(View.GONE);
        dataEntry = new DataEntry();
        // Inflated once and reused; it is added or removed later depending on whether more pages
        // remain.
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
        // 去除滚动到尽头时的阴影
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent;
                // A radio row opens RadioActivity with just aid, which and author as extras. Every
                // other which value goes through ArticleActivity's static helper with a start
                // value of 0.
                if (catalogs.getWhich() == 2) {
                    intent = new Intent(context, RadioActivity.class);
                } else {
                    // the current article screen takes the row itself
                    ArticleActivity.toArticleActivity(context, mList.get(pos), catalogs.getWhich(), 0);
                    return;
                }
                intent.putExtra("aid", mList.get(pos).getAid());
                intent.putExtra("which", catalogs.getWhich());
                intent.putExtra("author", mList.get(pos).getAuthor());
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so once the footer is attached this matches when
                // the footer is the last visible row.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (hasNextPage) {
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
        // 取上个Activity传过来的值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            catalog = bundle.getString("catalog", "");
        }
        // 将json串转为catalog对象
        catalogs = new Gson().fromJson(catalog, Catalog.class);
        initTitleWithBack(catalogs.getTitle());
        mList = new ArrayList<Article>();
        articles = new ArrayList<Article>();
        // 获取本地数据
        if (catalogs.getWhich() == 2) {
            // The stored list is picked by the catalog's type string and replaces the empty list
            // created just above.
            mList = ArticleManager.getInstance(context).getRadioList(catalogs.getType());
        } else {
            mList = ArticleManager.getInstance(context).getArticleList(catalogs.getType());
        }
        LogUtil.d("mList", mList.size() + "");
        if (mList.size() > 0) {
            // 本地有数据时加入加载更多的底部
            mListView.addFooterView(footerView, null, false);
        }
        adapter = new ArticleAdapter(context, mList);
        mListView.setAdapter(adapter);
        // One listener serves both pull to refresh and the first load. With stored rows it fetches
        // only newer items; with none it fetches a first page with minId 0.
        SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (mList.size() > 0) {
                    updateList();
                } else {
                    loadWebData();
                }
            }
        };
        // 如果本地数据为 0 且有网络的话
        if (mList.size() == 0 && NetWorkUtil.isNetworkAvailable(context)) {
            // 设置进度圈为可见
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Runs from the view's message queue after onCreate returns, not inline.
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Called directly once so the first load starts without a pull gesture, then registered
        // for later pulls.
        listener.onRefresh(swipyRefreshLayout.getDirection());
        swipyRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 从服务器获取比本地最新一条更新的文章
     */
    private void updateList() {
        String requestUrl = CommonValue.mainPage + "updateArticleList";
        // post数据到服务器
        Map<String, String> params = new HashMap<String, String>();
        params.put("which", "" + catalogs.getWhich());
        params.put("type", catalogs.getType());
        // The caller reaches here only when mList is non-empty, so index 0, the newest row,
        // exists.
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

            // A failed update leaves the list and hasNextPage unchanged.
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
     * 解析服务器返回的数据，插入到列表头部并保存到本地
     */
    private void updateData(String result) {
        dataEntry = new Gson().fromJson(result, DataEntry.class);
        if (dataEntry.getFlag().equals("success")) {
            articles = dataEntry.getResult();
            if (articles.size() > 0) {
                // The cover broadcast is sent only when the update brings at least one item.
                sendBroadCast();
                Article article;
                // Walks the result backwards and inserts each item at index 0, so the result order
                // is kept at the top. For example, [A, B, C] inserts C, then B, then A, giving [A,
                // B, C, old rows...].
                for (int i = articles.size() - 1; i >= 0; i--) {
                    article = articles.get(i);
                    article.setWhich(catalogs.getWhich());
                    mList.add(0, article);
                    if (catalogs.getWhich() == 2) {
                        ArticleManager.getInstance(context).saveRadio(article);
                    } else {
                        ArticleManager.getInstance(context).saveArticle(article);
                    }
                }
                // One notify after all inserts and saves, rather than one per item.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadWebData() {
        String requestUrl = CommonValue.mainPage + "articleList";
        // post数据到服务器
        Map<String, String> params = new HashMap<>();
        params.put("which", "" + catalogs.getWhich() + "");
        params.put("type", catalogs.getType());
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        // 0 means the list is empty and asks for the first page; otherwise the bottom row's aid
        // asks for older items.
        int minId = 0;
        if (mList.size() > 0) {
            minId = mList.get(mList.size() - 1).getAid();
        }
        params.put("minId", minId + "");
        VolleyRequest.RequestPost(this, requestUrl, TAG, params, new VolleyInterface(this) {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onMySuccess(String result) {
                // An empty list means this is the first page, so updateData puts the rows at the
                // head. The footer is added only if none is attached, so repeated first loads do
                // not stack footers. This branch leaves hasNextPage as it was.
                if (mList.size() == 0) {
                    updateData(result);
                    // 第一页加载完成后，将LoadMore按钮加入
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(footerView, null, false);
                    }
                } else {
                    // For a request started by scrolling, an empty result or a non-success flag
                    // changes neither the list nor hasNextPage. hasNextPage therefore stays false,
                    // and later scrolls send no request.
                    dataEntry = new Gson().fromJson(result, DataEntry.class);
                    if (dataEntry.getFlag().equals("success")) {
                        articles = dataEntry.getResult();
                        if (articles != null && articles.size() > 0) {
                            // Fewer than 15 rows marks the last page. For example, 9 rows clear
                            // hasNextPage and remove the footer, while exactly 15 keep paging on.
                            if (articles.size() < 15) {
                                hasNextPage = false; // 加载完毕判断
                                mListView.removeFooterView(footerView); // 去除底部并让其无法点击
                            } else
                                hasNextPage = true;
                            // Older items are appended in response order below the existing rows.
                            for (Article a : articles) {
                                a.setWhich(catalogs.getWhich());
                                mList.add(a);
                                if (catalogs.getWhich() == 2) {
                                    ArticleManager.getInstance(context).saveRadio(a);
                                } else {
                                    ArticleManager.getInstance(context).saveArticle(a);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Lets the next scroll to the end retry with the same minId.
                hasNextPage = true;
            }

            @Override
            public void onLoadingFinish() {
                // 加载完毕后停止进度圈
                swipyRefreshLayout.setRefreshing(false);
                // When the list is still empty after the request, the cover broadcast is sent
                // anyway. updateData sends it only when items arrive.
                if (mList.size() == 0) {
                    sendBroadCast();
                }
            }
        });
    }

    private void sendBroadCast() {
        // 通知MainActivity更新封面
        Intent intent = new Intent();
        intent.setAction("UPDATECOVER");
        // Receivers get only the which value, not the catalog type.
        intent.putExtra("which", catalogs.getWhich());
        sendBroadcast(intent);
    }
}
