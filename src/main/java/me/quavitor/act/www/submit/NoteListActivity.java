/*
 * Shows the paged list of "note" articles and publishes new ones. updateList reloads the newest
 * page on pull-to-refresh. loadWebData appends further pages as the user scrolls to the bottom,
 * passing the last item's aid as minId, and treats fewer than 15 results as the last page.
 * Publishing is event-driven: PubArticleActivity posts a PostArticleEvent, and this class builds
 * the article from the saved draft, shows it at the head of the list and hands it to
 * WenyiListPresenter. The presenter's PubSuccess or PubFailed callbacks then update that head
 * item, setting state 0 for published and -1 for failed; new items start at 1.
 */
package me.quavitor.act.www.submit;

import EventMode.PostArticleEvent;
import EventMode.UpdateNoteListEvent;
import EventMode.UpdatePostArticleEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Article;
import UmModel.DataEntry;
import UmModel.QueryResult;

import UmSqlite.ArticleManager;

import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.SwipyRefreshLayout;
import MivoLio.SwipyRefreshLayoutDirection;

import adapter.ArticleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.IArticleListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;
import me.quavitor.act.www.login.LoginActivity;

import presenter.WenyiListPresenter;

/**
 * 日志广场
 *
 */
@ContentView(R.layout.activity_main)
public class NoteListActivity extends BaseActivity implements IArticleListView {

    /**
     * Guards paging. It is cleared before each scroll-triggered load so repeated scroll events do
     * not start a second request, then set again from the size of each response or on error.
     */
    private boolean hasNextPage = true;
    @ViewInject(R.id.swipyRefreshLayout)
    private SwipyRefreshLayout swipyRefreshLayout;
    @ViewInject(R.id.listView)
    private ListView mListView;
    @ViewInject(R.id.fab)
    FloatingActionButton buttonFloat;

    /**
     * Loading footer shown under the list while more pages may exist. Every add is guarded by
     * getFooterViewsCount, so it is attached at most once.
     */
    private View footerView;            //footerview视图
    private DataEntry dataEntry;
    private ArticleAdapter adapter;
    private List<Article> mList;
    private List<Article> articles;
    String type = "Note";
    WenyiListPresenter wenyiListPresenter;
    /**
     * The article being published. It is kept here so a retry through UpdatePostArticleEvent
     * resends the same object and PubSuccess can read its local image path.
     */
    Article article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which touches the injected views.
        ViewInjectUtils.inject(this);
        // Registered here and unregistered in onDestroy, so the three onEventMainThread handlers
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        initData();
    }

    /**
     * Retries publishing the stored article. It relies on an earlier PostArticleEvent having
     * created both article and the presenter.
     */
    public void onEventMainThread(UpdatePostArticleEvent event) {
        showLoadingDialog("发送中...");
        wenyiListPresenter.pubNote(context, article);
    }

    /**
     * Inserts an article at the top without any network call.
     */
    public void onEventMainThread(UpdateNoteListEvent event) {
        mList.add(0, event.getArticle());
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PostArticleEvent event) {
        // Events carry the type that was passed to PubArticleActivity, here "Note"; events for any
        // other type are ignored.
        if (event.getType().equals(type)) {
            // The new article is rebuilt from the draft saved in shared preferences; the event
            // itself carries no article.
            article = new Article();
            article.setAuthor(SharedPreferencesUtil.getString("userName", context));
            String title = SharedPreferencesUtil.getString("postArticleTitle", context);
            String content = SharedPreferencesUtil.getString("postArticleContent", context);
            String image = SharedPreferencesUtil.getString("postArticleImage", context);
            article.setTitle(title);
            // State 1 keeps the item unclickable. Because it is not 0, updateList keeps it at the
            // head during a refresh.
            article.setState(1);
            article.setWhich(5);
            article.setType("note");
            article.setUid(SharedPreferencesUtil.getInt("uid", context));
            article.setContent(content);
            article.setImage(image);
            // Shown at index 0 before the request is sent. PubSuccess and PubFailed later edit
            // mList.get(0), assuming it is still this item.
            mList.add(0, article);
            adapter.notifyDataSetChanged();
            if (wenyiListPresenter == null) {
                wenyiListPresenter = new WenyiListPresenter(this);
            }
            wenyiListPresenter.pubNote(context, article);
        }
    }

    @Override
    public void initView() {
        initMainTitle("日志广场");// 标题
        setSwipeBackEnable(false);

        dataEntry = new DataEntry();
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ll_loadmore, null, false);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);// 去除阴影
    }

    @Override
    public void initEvent() {
        //添加
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a true login flag and a positive uid are required; otherwise the login
                // screen opens instead of the editor.
                if (SharedPreferencesUtil.getBoolean("loginState", context) && SharedPreferencesUtil.getInt("uid", context) > 0) {
                    Intent intent = new Intent(NoteListActivity.this, PubArticleActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });
        // 监听点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only published items (state 0) open the detail view; pending and failed items
                // have no server aid yet.
                if (mList.get(pos).getState() == 0) {
                    Intent intent = new Intent(NoteListActivity.this.context, ArticleActivity.class);
                    intent.putExtra("aid", mList.get(pos).getAid());
                    intent.putExtra("which", 5);
                    intent.putExtra("author", mList.get(pos).getAuthor());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // 初始化
        mList = new ArrayList<>();
        articles = new ArrayList<>();
        adapter = new ArticleAdapter(context, mList);
        mListView.setAdapter(adapter);
        // The scroll-direction callbacks are empty; only the plain scroll listener is used, to
        // trigger paging.
        buttonFloat.attachToListView(mListView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }
        }, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this is true when the last row is visible as
                // the scroll state changes. For example, 15 articles plus the footer gives a count
                // of 16, so position 15 must be visible.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 滚动翻页加载数据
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

        // 加载首页数据
        if (NetWorkUtil.isNetworkAvailable(context)) {
            //注册下拉刷新
            SwipyRefreshLayout.OnRefreshListener onRefreshListener = new SwipyRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    updateList();
                }
            };
            // Calling the listener directly loads the first page at start-up without the user
            // having to pull.
            onRefreshListener.onRefresh(swipyRefreshLayout.getDirection());
            swipyRefreshLayout.setOnRefreshListener(onRefreshListener);
        } else {
            // 加载本地数据
            loadLocalData();
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        // Reads the JSON snapshot written by updateData; an empty value leaves the list unchanged.
        String jsonData = SharedPreferencesUtil.getString("noteData", context);
        if (!TextUtils.isEmpty(jsonData)) {
            articles = new Gson().fromJson(jsonData, new TypeToken<List<Article>>() {
            }.getType());
            mList.addAll(articles);
            // 满一页时添加加载更多
            if (mList.size() == 15) {
                mListView.addFooterView(footerView, null, false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新列表
     */
    private void updateList() {
        // 下载首页的新数据
        String requestUrl = CommonValue.mainPage
                + "articleList";
        // 参数
        Map<String, String> params = new HashMap<String, String>();
        // which 5 and type "note" select this list, and minId 0 requests the newest page.
        params.put("which", String.valueOf(5));
        params.put("type", "note");
        params.put("minId", "0");
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        // 加载数据
        VolleyRequest.RequestPost(
                context, requestUrl, TAG, params,
                new VolleyInterface(context) {
                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onMySuccess(String result) {
                        // 清空旧数据
                        Article pending = null;
                        // A head item whose state is not 0 is a pending or failed publish, which
                        // the server list does not contain. It is lifted out before the list is
                        // cleared and put back on top after the new page.
                        if (mList.size() > 0) {
                            if (mList.get(0).getState() != 0) {
                                pending = mList.get(0);
                            }
                            mList.clear();
                        }

                        // updateData inserts the new page first, so the pending item ends up above
                        // it.
                        updateData(result);
                        if (pending != null) {
                            mList.add(0, pending);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }

                    @Override
                    public void onLoadingFinish() {
                        // Stops the refresh spinner, whether the load came from a pull or from the
                        // direct call in initData.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void updateData(String result) {
        // Attaches the footer only once; a second addFooterView would show two loaders.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView, null, false);
        }

        dataEntry = new Gson().fromJson(result, DataEntry.class);
        // A flag other than "success" leaves both the list and hasNextPage untouched.
        if (dataEntry.getFlag().equals("success")) {
            articles = dataEntry.getResult();

            // 当文章数量少于15的时候，说明没有更多下一页了
            if (articles.size() < 15) {
                // Fewer than 15 results is taken as the last page, so reaching the bottom stops
                // loading more.
                hasNextPage = false;
            } else {
                hasNextPage = true;
            }

            // This runs before updateList puts back any pending item, so the list cached under
            // noteData holds only server items.
            if (articles != null && articles.size() > 0) {
                // 倒序插入到列表头部
                for (int i = articles.size() - 1; i >= 0; i--) {
                    Article article = articles.get(i);
                    // Server items get which 5 and type "note", the same values that locally built
                    // articles receive.
                    article.setWhich(5);
                    article.setType("note");
                    mList.add(0, article);
                }
                // 缓存下来
                SharedPreferencesUtil
                        .putString("noteData",
                                new Gson().toJson(mList),
                                context);
                // 刷新列表
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载网络数据
     */
    private void loadWebData() {
        // 请求网络
        String requestUrl = CommonValue.mainPage
                + "articleList";
        // 参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("which", String.valueOf(5));
        params.put("type", "note");
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        // 获得最后一条的aid
        int minId = 0;
        if (mList.size() > 0) {
            // The last item's aid is sent as minId so the request continues after what is already
            // loaded. With an empty list it stays 0, the value updateList uses for the first page.
            minId = mList.get(mList.size() - 1).getAid();
        }
        params.put("minId", "" + minId);

        VolleyRequest.RequestPost(
                context, requestUrl, TAG, params,
                new VolleyInterface(context) {
                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onMySuccess(String result) {
                        // When the first load comes through scrolling on an empty list, this stops
                        // the spinner and attaches the footer that updateData would otherwise add.
                        if (mList.size() == 0) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(footerView, null, false);
                            }
                        }
                        dataEntry = new Gson().fromJson(result, DataEntry.class);
                        if (dataEntry.getFlag().equals("success")) {
                            articles = dataEntry.getResult();

                            if (articles.size() < 15) {
                                hasNextPage = false;
                                // A short page ends paging and removes the loading footer.
                                mListView.removeFooterView(footerView);
                            } else {
                                hasNextPage = true;
                            }

                            if (articles != null && articles.size() > 0) {
                                // New items are appended after those already shown.
                                for (Article article : articles) {
                                    article.setType("note");
                                    article.setWhich(5);
                                    mList.add(article);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // hasNextPage is set back after an error, so scrolling can load the page
                        // again.
                        hasNextPage = true;
                        // As in onMySuccess, only the empty-list case stops the spinner.
                        if (mList.size() == 0) {
                            swipyRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onLoadingFinish() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, events no longer reach this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void PubFailed(int type) {
        // Marks the head item as failed (state -1); it stays on top and is kept across refreshes.
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
        showLoadingResult("发布失败");
    }

    @Override
    public void PubSuccess(String result, int type) {
        // The reply is parsed as a QueryResult. Code 200 means published; any other code marks the
        // head item as failed.
        QueryResult qr = new Gson().fromJson(result, QueryResult.class);
        if (qr.getCode() == 200) {
            showLoadingResult("发布成功");
            // The local image path is read from the stored article before the displayed item's
            // image is replaced with the server's.
            String image = this.article.getImage();
            Article article = qr.getArticle();
            // Copies the server's aid, image and date onto the displayed item and sets state 0.
            // This makes the item clickable and lets the next refresh replace it.
            mList.get(0).setState(0);
            mList.get(0).setAid(article.getAid());
            mList.get(0).setImage(article.getImage());
            mList.get(0).setDate(article.getDate());
            ArticleManager.getInstance(context).saveArticle(article);
            // Clearing the three draft keys makes the next PubArticleActivity open empty.
            SharedPreferencesUtil.putString("postArticleContent", "", context);
            SharedPreferencesUtil.putString("postArticleTitle", "", context);
            SharedPreferencesUtil.putString("postArticleImage", "", context);
            // Deletes the file at the draft image path. That is the compressed copy when
            // compression succeeded, otherwise the originally picked picture.
            if (new File(image).exists()) {
                new File(image).delete();
            }
        } else {
            mList.get(0).setState(-1);
        }
        adapter.notifyDataSetChanged();
    }
}
