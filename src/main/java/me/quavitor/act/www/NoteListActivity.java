/*
 * Shows a list of notes fetched from the server, reloads the first page on pull-to-refresh, and
 * appends further pages as the user scrolls to the bottom. When there is no network, it shows the
 * JSON copy of the list last saved in SharedPreferences. All paths share mList, the list behind
 * the adapter; mList and the adapter are created in initData, so the listeners and event handlers
 * that touch them depend on it having run. A new note comes in as a PostArticleEvent, is built
 * from the draft keys saved by the compose screen, is put at the head with state 1, and is sent
 * through the presenter. PubSuccess or PubFailed then update that head item.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.IArticleListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import presenter.WenyiListPresenter;

/**
 * 日志列表
 */
@ContentView(R.layout.activity_main)
public class NoteListActivity extends BaseActivity implements IArticleListView {
    @ViewInject(R.id.listView)
    private ListView mListView;
    @ViewInject(R.id.swipyRefreshLayout)
    private SwipyRefreshLayout swipyRefreshLayout;
    @ViewInject(R.id.buttonFloat)
    FloatingActionButton buttonFloat;
    private List<Article> mList;
    private List<Article> articles;
    private DataEntry dataEntry;
    private ArticleAdapter adapter;
    private View footerView;
    /**
     * Gates scroll paging. It is cleared before each page request so that repeated scroll events
     * send only one request, and the response sets it again from the page size.
     */
    private boolean hasNextPage = true;
    long startTime = 0, endTime = 0;
    String type = "Note";
    /**
     * Set in onCreate to the activity being created and handed out by getInstance. It is null
     * until the first onCreate.
     */
    public static NoteListActivity noteListActivity;
    /**
     * Makes initData build the list, adapter and first load only on its first call.
     */
    public boolean isFirstLoadData = true;

    /**
     * Created lazily by the first PostArticleEvent that matches this screen's type.
     */
    WenyiListPresenter wenyiListPresenter;
    /**
     * The most recently built outgoing note. UpdatePostArticleEvent resends it, and PubSuccess
     * reads its image path.
     */
    Article article;
    /**
     * Dialog id shared by showLoadingDialog and dismissLoadingDialog, so a result message replaces
     * the sending dialog and the delayed dismiss closes it.
     */
    int notifyId;
    String result;

    public static NoteListActivity getInstance() {
        return noteListActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView and initEvent, because those read the annotated
        // view fields.
        ViewInjectUtils.inject(this);
        noteListActivity = this;
        // Registration is what routes the onEventMainThread methods; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    /**
     * 重新发送当前日志
     * @param event
     */
    public void onEventMainThread(UpdatePostArticleEvent event) {
        notifyId = (int) System.currentTimeMillis() / 1000;
        showLoadingDialog("发送中...", notifyId);
        wenyiListPresenter.pubNote(article);
    }

    /**
     * 更新日志列表数据
     * @param event
     */
    public void onEventMainThread(UpdateNoteListEvent event) {
        // Inserts the event's article at index 0 without contacting the server.
        mList.add(0, event.getArticle());
        adapter.notifyDataSetChanged();
    }

    /**
     * 发布新日志
     * @param event
     */
    public void onEventMainThread(PostArticleEvent event) {
        // Only events whose type equals "Note" are handled. The compose screen returns the type it
        // was started with, and the button below starts it with this value.
        if (event.getType().equals(type)) {
            article = new Article();
            article.setAuthor(SharedPreferencesUtil.getString("userName", context));
            String title = SharedPreferencesUtil.getString("postArticleTitle", context);
            String content = SharedPreferencesUtil.getString("postArticleContent", context);
            String image = SharedPreferencesUtil.getString("postArticleImage", context);
            article.setTitle(title);
            // State 1 marks a note still being sent. Item clicks open only state 0, and a refresh
            // keeps a non-zero head item.
            article.setState(1);
            article.setWhich(5);
            article.setType("note");
            article.setUid(SharedPreferencesUtil.getInt("uid", context));
            article.setContent(content);
            article.setImage(image);

            // Inserted at index 0 because PubSuccess and PubFailed both act on mList.get(0).
            mList.add(0, article);
            adapter.notifyDataSetChanged();

            if (wenyiListPresenter == null) {
                wenyiListPresenter = new WenyiListPresenter(this);
            }
            wenyiListPresenter.pubNote(article);
        }
    }

    //初始化控件
    @Override
    public void initView() {
        initMainTitle("日志广场");
        setSwipeBackEnable(false);
        dataEntry = new DataEntry();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused. updateData, loadLocalData and loadWebData add or remove this
        // same view as the footer.
        footerView = layoutInflater.inflate(R.layout.ll_loadmore, null, false);
        //关闭ListView的越界滚动效果
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    //初始化事件响应
    @Override
    public void initEvent() {
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否已经登录
                boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
                int uid = SharedPreferencesUtil.getInt("uid", context);
                // A stored login flag alone is not enough; the uid must also be positive.
                if (isLogin && uid > 0) {
                    Intent intent = new Intent(NoteListActivity.this, PubArticleActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Only published items (state 0) have a server aid to open, so pending (1) and
                // failed (-1) notes ignore clicks. The footer is added as non-selectable, so pos
                // stays within mList.
                if (mList.get(pos).getState() == 0) {
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("aid", mList.get(pos).getAid());
                    intent.putExtra("which", 5);
                    intent.putExtra("author", mList.get(pos).getAuthor());
                    startActivity(intent);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // getCount includes the footer. With 15 notes plus the footer, the count is 16, so
                // a last visible position of 15 triggers the next page.
                if (absListView.getLastVisiblePosition() ==
                        (absListView.getCount() - 1) && hasNextPage) {
                    hasNextPage = false;
                    loadWebData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    //初始化数据
    @Override
    public void initData() {
        if (isFirstLoadData) {
            isFirstLoadData = false;
            mList = new ArrayList<>();
            articles = new ArrayList<>();
            adapter = new ArticleAdapter(context, mList);
            mListView.setAdapter(adapter);
            //判断网络连接，有网络时使用网络数据
            boolean isConnected = NetWorkUtil.isNetworkAvailable(context);
            if (isConnected) {
                SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        updateList();
                    }
                };
                // Posting the spinner change defers it until the layout can run it. The listener
                // is then called directly to start the first load, and is only afterwards
                // registered for user pulls.
                swipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipyRefreshLayout.setRefreshing(true);
                    }
                });
                listener.onRefresh(swipyRefreshLayout.getDirection());
                swipyRefreshLayout.setOnRefreshListener(listener);
            } else { //否则使用本地数据
                // Offline, the list comes only from the saved copy; nothing is requested.
                loadLocalData();
            }
        }
    }

    //加载本地数据
    private void loadLocalData() {
        //从SharedPreferences取出上次的数据并显示
        String jsonData = SharedPreferencesUtil.getString("noteData", context);
        // The saved copy is the whole mList as updateData last wrote it, so an empty or missing
        // value leaves the list empty.
        if (!TextUtils.isEmpty(jsonData)) {
            articles = new Gson().fromJson(jsonData, new TypeToken<List<Article>>() {
            }.getType());
            mList.addAll(articles);
            // Fifteen is the page size used by the paging code. A footer is shown only when the
            // saved copy holds exactly one full page.
            if (mList.size() == 15) {
                mListView.addFooterView(footerView, null, false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据
     */
    private void updateList() {
        String url = CommonValue.mainPage + "articleList";
        RequestParams params = new RequestParams();
        params.put("which", String.valueOf(5));
        params.put("type", "note");
        // A minId of 0 requests the first page; loadWebData sends the last item's aid for later
        // pages.
        params.put("minId", "" + 0);
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        //进行网络请求
        NetUtils.getAsync().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                // Clearing first makes a refresh replace the list instead of adding duplicates to
                // it. A pending note at the head is kept and put back on top.
                Article pending = null;
                if (mList.size() > 0) {
                    // Both pending (1) and failed (-1) notes count as not yet published. Keeping
                    // them at index 0 lets PubSuccess and PubFailed still find them.
                    if (mList.get(0).getState() != 0) {
                        pending = mList.get(0);
                    }
                    mList.clear(); //为了达到更新的目的
                }
                // updateData writes the saved copy before the pending note is put back, so that
                // copy never contains it.
                updateData(s);
                if (pending != null) {
                    mList.add(0, pending);
                }
                adapter.notifyDataSetChanged();
            }

            // A failed refresh leaves the current list untouched; onFinish still stops the
            // spinner.
            @Override
            public void onFailure(Throwable throwable, String s) {
            }

            @Override
            public void onFinish() {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 更新数据
     *
     * @param json
     */
    private void updateData(String json) {
        // Adds the footer only once; a second addFooterView would show it twice.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView, null, false);
        }
        dataEntry = new Gson().fromJson(json, DataEntry.class);
        if (dataEntry.getFlag().equals("success")) {
            articles = dataEntry.getResult();
            // A page of fewer than 15 means no more pages. For example, 9 results set hasNextPage
            // to false, and 15 set it to true.
            if (articles.size() < 15) {
                hasNextPage = false;
            } else {
                hasNextPage = true;
            }
            if (articles != null && articles.size() > 0) {
                // Walking backwards while inserting at 0 keeps the server order. For [A, B, C], C
                // goes in first, then B in front of it, then A, which gives [A, B, C].
                for (int i = articles.size() - 1; i >= 0; i--) {
                    Article article = articles.get(i);
                    article.setWhich(5);
                    article.setType("note");
                    mList.add(0, article);
                }
                // Saves the whole refreshed list as JSON; loadLocalData reads it back when
                // offline.
                SharedPreferencesUtil.putString("noteData", new Gson().toJson(mList), context);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载网络数据
     */
    private void loadWebData() {
        String url = CommonValue.mainPage + "articleList";
        RequestParams params = new RequestParams();
        params.put("which", String.valueOf(5));
        params.put("type", "note");
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        int minId = 0;
        // The aid of the last shown item is sent as minId so the next page follows it; an empty
        // list sends 0.
        if (mList.size() > 0) {
            Article article = mList.get(mList.size() - 1);
            minId = article.getAid();
        }
        params.put("minId", "" + minId);
        NetUtils.getAsync().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String s) {
                // With an empty list this response is the first data shown, so it stops the
                // spinner and makes sure the footer exists.
                if (mList.size() == 0) {
                    swipyRefreshLayout.setRefreshing(false);
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(footerView, null, false);
                    }
                }
                dataEntry = new Gson().fromJson(s, DataEntry.class);
                if (dataEntry.getFlag().equals("success")) {
                    articles = dataEntry.getResult();
                    // A short page is the last one, so the footer is removed; no further page
                    // request will start until hasNextPage is true again.
                    if (articles.size() < 15) {
                        hasNextPage = false;
                        mListView.removeFooterView(footerView);
                    } else {
                        hasNextPage = true;
                    }
                    if (articles != null && articles.size() > 0) {
                        // Later pages are appended at the end in server order, unlike a refresh,
                        // which fills from the head.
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
            public void onFailure(Throwable throwable, String s) {
                // Re-arms paging so that a later scroll to the bottom retries the same page.
                hasNextPage = true;
                if (mList.size() == 0) {
                    swipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 注销事件总线
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void PubFailed(int flag) {
        // Marks the head note as failed (-1). It stays unopenable and survives refreshes as a
        // pending head item.
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
        showLoadingDialog("发布失败", notifyId);
        //一秒后关闭提示
        Handler handler = new Handler();
        // The "发布失败" message replaces the sending dialog under the same notifyId and is closed
        // 1000 ms later.
        handler.postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
    }

    @Override
    public void PubSuccess(String result, int flag) {
        QueryResult qr = new Gson().fromJson(result, QueryResult.class);
        // A code of 200 means published; any other code marks the head note failed.
        if (qr.getCode() == 200) { //发布成功
            showLoadingDialog("发布成功", notifyId);
            //一秒后关闭提示
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dismissLoadingDialog(notifyId);
                }
            }, 1000);
            //保存本地文章
            String picUrl = article.getImage();
            Article newArticle = qr.getArticle();
            // The local head note takes the server's aid, image and date, and state 0 makes it
            // openable by click.
            mList.get(0).setState(0);
            mList.get(0).setAid(newArticle.getAid());
            mList.get(0).setImage(newArticle.getImage());
            mList.get(0).setDate(newArticle.getDate());

            // The draft keys are cleared so the compose screen opens empty next time, and the
            // local image file the note used is deleted if it still exists.
            ArticleManager.getInstance(context).saveArticle(newArticle);
            SharedPreferencesUtil.putString("postArticleContent", "", context);
            SharedPreferencesUtil.putString("postArticleTitle", "", context);
            SharedPreferencesUtil.putString("postArticleImage", "", context);
            if (new File(picUrl).exists()) {
                new File(picUrl).delete();
            }
        } else {
            mList.get(0).setState(-1);
        }
        adapter.notifyDataSetChanged();
    }
}
