/*
 * Shows the signed-in user's notes in a pull-to-refresh list. It starts from the notes cached
 * locally for that user name, then fills and extends the list from the server's getSendArticleList
 * endpoint. A pull asks for notes newer than the top one when the list has content, and loads the
 * first page otherwise; reaching the bottom asks for notes older than the last one. A new note
 * arrives as a PostArticleEvent, is put at the top as a pending item and is sent through the
 * presenter, whose PubSuccess or PubFailed callback then updates that top item. mList is the
 * adapter's list, so each change to it is followed by notifyDataSetChanged.
 */
package me.quavitor.act.www.mine;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import biz.IArticleListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import me.quavitor.act.www.submit.PubArticleActivity;

import presenter.WenyiListPresenter;

@ContentView(R.layout.activity_main)
public class MyNoteListActivity extends BaseActivity implements IArticleListView {

    private ArticleAdapter adapter;
    @ViewInject(R.id.listView)
    private ListView mListView;
    @ViewInject(R.id.swipyRefreshLayout)
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * mList is the list the adapter renders, so its order is the on-screen order; articles holds
     * the last page parsed from a server response.
     */
    private List<Article> mList,articles;
    private View footerView;
    /**
     * True while an updateList request is in flight; the bottom-scroll listener checks it so no
     * older page is loaded during a refresh.
     */
    private boolean isRefreshing;
    /**
     * Gates the bottom-scroll load; it is cleared before each request and again after a short
     * page.
     */
    private boolean hasNextPage = true;
    @ViewInject(R.id.fab)
    FloatingActionButton buttonFloat;
    private DataEntry dataEntry;
    WenyiListPresenter wenyiListPresenter;
    /**
     * Note being published; PubSuccess reads its local image path after the server answers.
     */
    Article article;
    /**
     * Matched against PostArticleEvent.getType() and passed to PubArticleActivity, so only posts
     * started from this screen are handled here.
     */
    String type = "myNote";
    @ViewInject(R.id.ll_nodata)
    private LinearLayout ll_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView, initEvent and initData touch mListView,
        // buttonFloat and the refresh layout.
        ViewInjectUtils.inject(this);
        EventBus.getDefault().register(this);// 注册事件接收
        initView();
        initEvent();
        initData();
    }

    /**
     * Re-sends the article field; it depends on the PostArticleEvent handler having built article
     * and created wenyiListPresenter first.
     */
    public void onEventMainThread(UpdatePostArticleEvent event) {
        showLoadingMsg("发送中...");
        wenyiListPresenter.pubNote(context, article);
    }

    public void onEventMainThread(PostArticleEvent event) {
        // Events of other post types are ignored. The draft title, content and image come from
        // shared preferences, which PubSuccess empties after a successful post.
        if (event.getType().equals(type)) {
            article = new Article();
            article.setAuthor(SharedPreferencesUtil.getString("userName", context));//昵称
            String title = SharedPreferencesUtil.getString("postArticleTitle", context);
            String content = SharedPreferencesUtil.getString("postArticleContent", context);
            String image = SharedPreferencesUtil.getString("postArticleImage", context);
            article.setTitle(title);

            // State 1 marks the note as not yet published, so the item listener ignores taps on it
            // and updateData inserts new server notes below it.
            article.setState(1);
            article.setWhich(5);
            article.setType("note");
            article.setUid(SharedPreferencesUtil.getInt("uid", context));//uid
            article.setContent(content);
            article.setImage(image);
            // Inserted at index 0 because PubSuccess and PubFailed update mList.get(0) when the
            // presenter answers.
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
        initMainTitle("我的日志");
        dataEntry = new DataEntry();
        // Inflated with no parent; initData attaches it only when cached notes exist, and it is
        // removed when a short page arrives.
        footerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ll_loadmore, null, false);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    @Override
    public void initEvent() {
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs both the login flag and a positive uid; otherwise the login screen
                // opens.
                if (SharedPreferencesUtil.getBoolean("loginState", context) &&
                        SharedPreferencesUtil.getInt("uid", context) > 0) {
                    Intent i = new Intent(MyNoteListActivity.this, PubArticleActivity.class);
                    i.putExtra("type", type);
                    startActivity(i);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only published notes (state 0) open the article view; pending or failed entries
                // do nothing when tapped.
                if (mList.get(pos).getState() == 0) {
                    Intent intent = new Intent(context, ArticleActivity.class);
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
        mList = new ArrayList<Article>();
        articles = new ArrayList<Article>();
        // Cached notes of type note for the stored user name replace the empty list, so content
        // can show before any network call.
        mList = ArticleManager.getInstance(context).getArticleList("note", SharedPreferencesUtil.getString("userName", context));
        if (mList.size() > 0)
            mListView.addFooterView(footerView, null, false); // 显示底部
        adapter = new ArticleAdapter(context, mList);
        mListView.setAdapter(adapter);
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
                // hasNextPage is cleared before the request so repeated scroll-state changes at
                // the bottom don't fire duplicate loads. A full page or a failed request sets it
                // back to true.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !isRefreshing && hasNextPage) {
                    hasNextPage = false;
                    loadWebData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A pull with notes present fetches newer ones; with an empty list it loads the first page
        // instead.
        SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (mList.size() > 0)
                    updateList();
                else loadWebData();

            }
        };
        // 无本地数据时自动显示刷新动画
        if (mList.size() == 0 && NetWorkUtil.isNetworkAvailable(context)) {
            // Posted to the view's queue so the spinner starts after the layout is attached.
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
        }

        // Called directly once so the screen refreshes or loads when it opens, then registered for
        // later pulls.
        listener.onRefresh(swipyRefreshLayout.getDirection());
        swipyRefreshLayout.setOnRefreshListener(listener);
    }
    /**
     * Requests notes newer than those shown. Example: with a pending draft at index 0 and a note
     * of aid 42 at index 1, the draft is skipped and maxId is 42; if no item has an aid, maxId
     * stays 0. onLoadingStart and onLoadingFinish bracket the request with isRefreshing.
     */
    private void updateList() {
        String requestUrl = CommonValue.mainPage + "getSendArticleList";
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        // maxId is the aid of the top note that has a server id, with minId 0.
        int maxId = 0;
        for (Article a : mList) {
            if (a.getAid() > 0) {
                maxId = a.getAid();
                break;
            }
        }
        params.put("maxId", "" + maxId);
        params.put("minId", "" + 0);
        VolleyRequest.RequestPost(context, requestUrl, TAG, params, new VolleyInterface(context) {
            @Override
            public void onLoadingStart() {
                isRefreshing = true;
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
                isRefreshing = false;
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Clears the refreshing flag and spinner itself because loadWebData also calls it for a first
     * load. It then inserts the parsed notes at the top and passes each one to
     * ArticleManager.saveArticle.
     */
    private void updateData(String result) {
        isRefreshing = false;
        swipyRefreshLayout.setRefreshing(false);
        dataEntry = new Gson().fromJson(result, DataEntry.class);
        if (dataEntry.getFlag().equals("success")) {
            articles = dataEntry.getResult();
            if (articles != null && articles.size() > 0) {
                // The loop walks backwards and inserts each item at pos, which keeps the
                // server order. For a result [a, b, c], c, then b, then a are inserted, giving
                // a, b, c below any unpublished drafts and above the old notes.
                int pos = 0;
                // pos stops at the first published item; for [pending, 42, 30] it ends at 1.
                while (pos < mList.size() && mList.get(pos).getState() != 0)
                    pos++;
                for (int i = articles.size() - 1; i >= 0; i--) {
                    Article article = articles.get(i);
                    // Which 5 and type note match the type queried in initData and the values set
                    // on drafts.
                    article.setWhich(5);
                    article.setType("note");
                    mList.add(pos, article);
                    ArticleManager.getInstance(context).saveArticle(article);
                }
                adapter.notifyDataSetChanged();
            }else if (mList.size() == 0) {
                // An empty result with nothing shown swaps the list for the no-data view.
                // PubSuccess switches it back.
                ll_nodata.setVisibility(View.VISIBLE);
                swipyRefreshLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Loads notes older than the last one shown, or the first page when the list is empty.
     * Example: if the last item has aid 120, the request sends maxId 0 and minId 120; with an
     * empty list minId stays 0.
     */
    private void loadWebData() {
        String requestUrl = CommonValue.mainPage + "getSendArticleList";
        Map<String, String> params = new HashMap<>();
        params.put("which", String.valueOf(5));
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        params.put("maxId", "" + 0);
        int minId = 0;
        if (mList.size() > 0) {
            minId = mList.get(mList.size() - 1).getAid();
        }
        params.put("minId", "" + minId);
        VolleyRequest.RequestPost(context, requestUrl, "loadWebData", params, new VolleyInterface(context) {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onMySuccess(String result) {
                // With an empty list the first page goes through updateData, which also handles
                // the no-data view.
                if (mList.size() == 0) { // 如果是第一次加载
                    updateData(result);
                } else {
                    dataEntry = new Gson().fromJson(result, DataEntry.class);
                    if (dataEntry.getFlag().equals("success")) {
                        articles = dataEntry.getResult();
                        if (articles != null && articles.size() > 0) {
                            // A page of fewer than 15 notes is taken as the last: 9 results clear
                            // hasNextPage and remove the footer, while 15 results set it back to
                            // true.
                            if (articles.size() < 15) {
                                hasNextPage = false;
                                mListView.removeFooterView(footerView); // 去除
                            } else hasNextPage = true;
                            // Older notes are appended in server order and saved locally.
                            for (Article article1 : articles) {
                                article1.setType("note");
                                article1.setWhich(5);
                                mList.add(article1);
                                ArticleManager.getInstance(context).saveArticle(article1);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Restored so the next bottom scroll retries. The spinner is stopped only when the
                // list is empty, since only that case shows it from initData.
                hasNextPage = true;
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
        // Paired with the register call in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);// 注销
    }

    @Override
    public void PubFailed(int type) {
        showLoadingResult("发布失败");
        // Marks the top item, the note the PostArticleEvent handler inserted, as failed (state
        // -1).
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PubSuccess(String result, int type) {
        QueryResult qr = new Gson().fromJson(result, QueryResult.class);
        // Code 200 means the server stored the note; any other code marks it failed, as PubFailed
        // does.
        if (qr.getCode() == 200) {
            showLoadingResult("发布成功");
            // Read before the local variable below shadows the article field, since the field
            // still holds the local image path.
            String image = article.getImage();
            Article article = qr.getArticle();
            // The pending top item becomes published with the server's aid, image and date, so it
            // can be opened and updateList can use it as maxId.
            mList.get(0).setState(0);
            mList.get(0).setAid(article.getAid());
            mList.get(0).setImage(article.getImage());
            mList.get(0).setDate(article.getDate());
            ArticleManager.getInstance(context).saveArticle(article);
            // Draft preferences are emptied and the local image file is deleted once the post is
            // stored.
            SharedPreferencesUtil.putString("postArticleContent", "", context);
            SharedPreferencesUtil.putString("postArticleTitle", "", context);
            SharedPreferencesUtil.putString("postArticleImage", "", context);
            if (new File(image).exists())
                new File(image).delete();
            EventBus.getDefault().post(new UpdateNoteListEvent(mList.get(0)));
        } else {
            mList.get(0).setState(-1);
        }
        // Runs for both outcomes, undoing the no-data view that updateData may have shown.
        ll_nodata.setVisibility(View.GONE);
        swipyRefreshLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

    }
}
