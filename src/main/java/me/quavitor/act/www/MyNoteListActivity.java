/*
 * Lists the user's own notes by merging a local database cache with pages from the server, and
 * publishes new notes. initData loads the cached notes and then fetches either newer notes
 * (updateList) or the first page (loadWebData), depending on whether the cache is empty. Scrolling
 * to the bottom pages older notes by minId. A PostArticleEvent builds a note from the draft saved
 * in SharedPreferences, puts it at index 0 with state 1, and hands it to WenyiListPresenter.
 * PubSuccess and PubFailed then update mList.get(0), so the pending note must still be at the
 * head. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package me.quavitor.act.www;

import EventMode.PostArticleEvent;
import EventMode.UpdateNoteListEvent;
import EventMode.UpdatePostArticleEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Article;
import UmModel.DataEntry;
import UmModel.QueryResult;

import UmSqlite.ArticleManager;

import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.SwipyRefreshLayout;
import MivoLio.SwipyRefreshLayoutDirection;

import adapter.ArticleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import biz.IArticleListView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import presenter.WenyiListPresenter;

@ContentView(R.layout.activity_main)
public class MyNoteListActivity extends BaseActivity implements IArticleListView {
    @ViewInject(R.id.listView)
    private ListView mListView;

    @ViewInject(R.id.swipyRefreshLayout)
    private SwipyRefreshLayout swipyRefreshLayout;
    @ViewInject(R.id.ll_nodata)
    private LinearLayout ll_nodata;

    @ViewInject(R.id.buttonFloat)
    FloatingActionButton buttonFloat;

    private ArticleAdapter adapter;
    /**
     * mList backs the adapter; articles holds the last page parsed from the server.
     */
    private List<Article> mList, articles;

    private View footerView;
    /**
     * hasNextPage gates scroll paging, and isRefreshing is true while an updateList request is
     * running.
     */
    private boolean hasNextPage = true, isRefreshing;
    private DataEntry dataEntry;
    /**
     * The two times give the refresh spinner a minimum running time of one second.
     */
    long startTime = 0, endTime = 0;
    /**
     * type is both the PostArticleEvent type this screen answers and the extra passed to the
     * compose screen.
     */
    String type = "myNote";
    /**
     * article is the note being published; PubSuccess reads its local image path.
     */
    Article article;
    WenyiListPresenter wenyiListPresenter;
    String result;
    /**
     * notifyId ties the loading dialog to the later result dialogs in PubSuccess and PubFailed.
     */
    int notifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        //注册事务
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        initData();
    }

    /**
     * Resends the held note under a freshly made dialog id.
     */
    public void onEventMainThread(UpdatePostArticleEvent event) {
        notifyId = (int) System.currentTimeMillis() / 1000;
        showLoadingDialog("发送中...", notifyId);
        wenyiListPresenter.pubNote(article);
    }

    public void onEventMainThread(PostArticleEvent event) {
        // Events for other screen types are ignored.
        if (event.getType().equals(type)) {
            article = new Article();
            article.setAuthor(SharedPreferencesUtil.getString("userName", context));
            String title = SharedPreferencesUtil.getString("postArticleTitle", context), content = SharedPreferencesUtil.getString("postArticleContent", context),
                    image = SharedPreferencesUtil.getString("postArticleImage", context);
            article.setTitle(title);        //设置标题
            // State 1 marks a pending note. Only state-0 rows open on click, and a failed publish
            // sets -1.
            article.setState(1);
            article.setWhich(5);
            article.setType("note");
            article.setUid(SharedPreferencesUtil.getInt("uid", context));
            article.setContent(content);
            article.setImage(image);
            // The note goes in at index 0, where PubSuccess and PubFailed read it back.
            mList.add(0, article);
            adapter.notifyDataSetChanged();
            // The presenter is created on the first post only.
            if (wenyiListPresenter == null)
                wenyiListPresenter = new WenyiListPresenter(this);
            wenyiListPresenter.pubNote(article);
        }
    }

    @Override
    public void initView() {
        initMainTitle("我的日志");
        dataEntry = new DataEntry();
        // The footer is inflated once and attached only when cached rows exist.
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initEvent() {
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Composing needs both the login flag and a positive uid; otherwise the login
                // screen opens.
                if (SharedPreferencesUtil.getBoolean("loginState", context) && SharedPreferencesUtil.getInt("uid", context) > 0) {
                    Intent intent = new Intent(MyNoteListActivity.this, PubArticleActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else
                    startIntent(LoginActivity.class);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only published notes (state 0) open; pending or failed rows ignore taps.
                if (mList.get(pos).getState() == 0) {
                    Intent it = new Intent(context, ArticleActivity.class);
                    it.putExtra("aid", mList.get(pos).getAid());
                    it.putExtra("which", 5);
                    it.putExtra("author", mList.get(pos).getAuthor());
                    startActivity(it);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The last visible position equals count - 1 when the footer or last row is on
                // screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1
                        && isRefreshing == false
                        && hasNextPage) {
                    // Cleared before the request so repeated scroll-state changes do not send
                    // duplicate page requests. It is set back to true when a full page arrives
                    // or the request fails.
                    hasNextPage = false;
                    loadWebData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });
    }

    @Override
    public void initData() {
        mList = new ArrayList<>();
        articles = new ArrayList<>();
        // Replaces the fresh list with the cached notes of type "note" for the stored user name.
        mList = ArticleManager.getInstance(context).getArticleList("note", SharedPreferencesUtil.getString("userName", context));
        if (mList.size() > 0) {

            // The footer is added as non-selectable so taps on it do nothing.
            mListView.addFooterView(footerView, null, false);
        }
        adapter = new ArticleAdapter(context, mList);
        mListView.setAdapter(adapter);

        SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With cached rows it fetches newer notes; with none it fetches the first page.
                if (mList.size() > 0)
                    updateList();
                else loadWebData();
            }

        };

        if (mList.size() == 0 && NetWorkUtil.isNetworkAvailable(context)) {
            // Posting defers the spinner until the layout can show it. It appears only for an
            // empty list with network available.
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
        }

        // Calling the listener directly starts the first load without waiting for a swipe.
        listener.onRefresh(swipyRefreshLayout.getDirection());
        swipyRefreshLayout.setOnRefreshListener(listener);
    }

    //更新自己的文章列表
    private void updateList() {
        String requestUrl = CommonValue.mainPage + "getSendArticleList";
        RequestParams params = new RequestParams();
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        // maxId is the aid of the top note that has a server id; a pending note at the head has 0.
        int maxId = 0;
        for (Article a : mList) {
            if (a.getAid() > 0) {
                maxId = a.getAid();
                break;
            }
        }
        params.put("maxId", "" + maxId);
        params.put("minId", "0");
        NetUtils.getAsync().post(context, requestUrl, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        isRefreshing = true;
                        startTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSuccess(final String result) {
                        endTime = System.currentTimeMillis();
                        // This keeps the spinner up at least one second: a reply after 300 ms runs
                        // updateData 700 ms later.
                        if (endTime - startTime > 1000)
                            updateData(result);
                        else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateData(result);
                                }
                            }, 1000 - (endTime - startTime));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }

                    @Override
                    public void onFinish() {
                        // onFinish hides the spinner even when updateData is still delayed.
                        isRefreshing = false;
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }

    //更新数据
    private void updateData(String result) {
        // updateData also serves loadWebData when the list is empty, so it clears the refresh
        // state itself.
        isRefreshing = false;
        swipyRefreshLayout.setRefreshing(false);
        dataEntry = new Gson().fromJson(result, DataEntry.class);
        // A flag other than "success" leaves the list unchanged.
        if (dataEntry.getFlag().equals("success")) {
            articles = dataEntry.getResult();
            if (articles != null && articles.size() > 0) {
                // Walking backwards and inserting each at pos keeps the server's order. [a, b, c]
                // ends up as a, b, c below any unpublished rows and above the existing notes.
                int pos = 0;
                while (pos < mList.size() && mList.get(pos).getState() != 0)
                    pos++;
                for (int i = articles.size() - 1; i >= 0; i--) {
                    Article article = articles.get(i);
                    article.setWhich(5);
                    article.setType("note");
                    mList.add(pos, article);
                    // Each new row is also saved to the database, so it is in the cache at the
                    // next start.
                    ArticleManager.getInstance(context).saveArticle(article); //保存文字信息到数据库
                }
                adapter.notifyDataSetChanged();
            } else if (mList.size() == 0) {
                // A null or empty result with no rows held hides the list and shows the no-data view.
                ll_nodata.setVisibility(View.VISIBLE);
                swipyRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadWebData() {
        String requestUrl = CommonValue.mainPage + "getSendArticleList";
        RequestParams params = new RequestParams();
        // which is sent only on this paging request.
        params.put("which", String.valueOf(5));
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        params.put("maxId", "0");
        int minId = 0;
        // Paging continues from the aid of the last row: if that row has aid 120, minId is 120. An
        // empty list sends 0.
        if (mList.size() > 0)
            minId = mList.get(mList.size() - 1).getAid();
        params.put("minId", "" + minId);
        NetUtils.getAsync().post(context, requestUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                endTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess(String result) {
                // An empty list goes through updateData, which leaves hasNextPage and the footer
                // alone.
                if (mList.size() == 0) {
                    updateData(result);
                    return;
                }
                dataEntry = new Gson().fromJson(result, DataEntry.class);
                if (dataEntry.getFlag().equals("success")) {
                    articles = dataEntry.getResult();
                    // An empty page leaves hasNextPage false, so scrolling requests no more pages.
                    if (articles != null && articles.size() > 0) {
                        // A page of fewer than 15 notes is the last page: the footer is removed
                        // and paging stops. A full page of 15 re-enables paging.
                        if (articles.size() < 15) {
                            hasNextPage = false;
                            mListView.removeFooterView(footerView);
                        } else
                            hasNextPage = true;

                        for (Article article : articles) {
                            article.setType("note");
                            article.setWhich(5);
                            mList.add(article);
                            ArticleManager.getInstance(context).saveArticle(article); //保存文字信息到数据库
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error,
                                  String content) {
                // Failure re-enables paging so the next scroll retries.
                hasNextPage = true;
                if (mList.size() == 0) {
                    swipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void PubFailed(int type) {
        showLoadingDialog("发布失败", notifyId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
        // Marks the head row as failed so it shows as unpublished and cannot be opened.
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PubSuccess(String result, int type) {
        // On code 200 the head row takes the server's aid, image and date and becomes state 0.
        QueryResult qr = new Gson().fromJson(result, QueryResult.class);
        if (qr.getCode() == 200) {
            showLoadingDialog("发布成功", notifyId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog(notifyId);
                }
            }, 1000);

            // The local image path is read from the held note before the head row's image is
            // replaced, so the draft image can be deleted.
            String image = this.article.getImage();
            Article article = qr.getArticle();
            mList.get(0).setState(0);
            mList.get(0).setAid(article.getAid());
            mList.get(0).setImage(article.getImage());
            mList.get(0).setDate(article.getDate());
            ArticleManager.getInstance(context).saveArticle(article);

            // Clearing the draft keys lets the next compose start empty.
            SharedPreferencesUtil.putString("postArticleContent", "", context);
            SharedPreferencesUtil.putString("postArticleTitle", "", context);
            SharedPreferencesUtil.putString("postArticleImage", "", context);
            if (new File(image).exists())
                new File(image).delete();

            // Other screens receive the now-published head row.
            EventBus.getDefault().post(new UpdateNoteListEvent(mList.get(0)));
        } else
            mList.get(0).setState(-1);
        // Shows the list again even when this note was posted into an empty list.
        ll_nodata.setVisibility(View.GONE);
        swipyRefreshLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }


}
