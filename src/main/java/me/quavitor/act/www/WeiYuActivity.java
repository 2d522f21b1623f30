/*
 * Shows a list of short posts that grows by scrolling to the bottom and reloads by pulling to
 * refresh, with the last fetched page cached as JSON in SharedPreferences for offline start.
 * Requests go through WenyiListPresenter, which reports back through the IWenyiListView callbacks
 * in this class. Other screens drive reporting, liking, favouriting, deleting, comment counts and
 * publishing by posting EventBus events, handled by the onEventMainThread methods. All of these
 * edit mList, the list the adapter shows, and then refresh the adapter. The fields refresh_type,
 * isRefreshing and hasNextPage keep loads from overlapping, and mList exists only after initData
 * has run.
 */
package me.quavitor.act.www;

import EventMode.DelWeeyuuEvent;
import EventMode.DingStateCountEvent;
import EventMode.ReportWyEvent;
import EventMode.UpdateCommentCountEvent;
import EventMode.UpdateWeeyuuStateEvent;
import EventMode.UpdateWyListEvent;
import EventMode.WeeyuuEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Code;
import UmModel.QueryResult;
import UmModel.WeeYuuEntry;
import UmModel.Weiyu;

import UmSqlite.ArticleManager;

import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.PhoneDeviceUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.SwipyRefreshLayout;
import MivoLio.SwipyRefreshLayoutDirection;

import adapter.WeeYuuAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import biz.IWenyiListView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mobclick.android.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewitemdeleteanimationlib.FlingDismissListener;
import listviewitemdeleteanimationlib.MyListViewWrapper;
import listviewitemdeleteanimationlib.OnDismissCallback;

import presenter.WenyiListPresenter;

/**
 * Views are bound by ViewInjectUtils.inject in onCreate; the presenter reports back through
 * IWenyiListView, and the swipe-dismiss helper calls onDismiss once a row's removal animation
 * ends.
 */
@ContentView(R.layout.activity_weiyu)
public class WeiYuActivity extends BaseActivity implements IWenyiListView, OnDismissCallback
{
    /**
     * Set in onCreate and returned by getInstance, so it refers to the most recently created
     * instance.
     */
    public static WeiYuActivity weiYuActivity;
    @ViewInject(R.id.listView)
    ListView mListView;
    @ViewInject(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    @ViewInject(R.id.buttonFloat)
    FloatingActionButton buttonFloat;
    /**
     * Items shown by the adapter; index 0 is the newest row and also where a post being published
     * is placed, and the publish callbacks read it from there.
     */
    List<Weiyu> mList;
    WeeYuuAdapter adapter;
    /**
     * The last batch received from the server or the cache; each response replaces it.
     */
    List<Weiyu> weeyuuList;
    /**
     * Paging cursor sent with each load: 0 for a refresh or an empty list, otherwise the id of the
     * last row in mList.
     */
    private int id;
    /**
     * Gates bottom-of-list loading; loadWebSuccess turns it off once a short batch shows there are
     * no more pages.
     */
    private boolean hasNextPage = true;
    private WenyiListPresenter wenyiListPresenter = new WenyiListPresenter(this);
    private FlingDismissListener flingDismissListener;
    /**
     * 0 means load more and 1 means pull refresh; loadWebSuccess and loadWebFailed use it to
     * choose their path.
     */
    private int refresh_type;
    private boolean isRefreshing;
    /**
     * Kept in fields because the asynchronous report handler reads them after the event handler
     * has returned.
     */
    private int reportType;
    private int reportPos;
    /**
     * Matched against the from or type of incoming events so only this screen's events are
     * handled; also sent as the table name and passed to the publish screen.
     */
    private String type = "Weiyu";
    //底部加载动画
    private View footerView;
    /**
     * Makes initData set up the list, adapter and first load only once.
     */
    public boolean isFirstLoadData = true;
    /**
     * Ties each loading dialog to its dismissal; every new action overwrites it, so delayed
     * dismissals use the latest value.
     */
    private int notifyId = 0;
    /**
     * Contents already published successfully; a WeeyuuEvent whose content is a key here is
     * ignored, so the same text is not posted twice.
     */
    private Map<String, Boolean> map = new HashMap<String, Boolean>();
    //更新微语
    String content;
    String imgPath;
    private View headView;
    ImageView weiyu_head;


    public static WeiYuActivity getInstance()
    {
        return weiYuActivity;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before initView and initEvent, which use the injected views.
        ViewInjectUtils.inject(this);
        weiYuActivity = this;
        initView();
        initEvent();
    }

    @Override public void initView()
    {
        initMainTitle("微语");
        setSwipeBackEnable(false);
        // The wrapper lets the listener animate a row away and then call onDismiss with the
        // removed items.
        flingDismissListener = new FlingDismissListener(new MyListViewWrapper(mListView), this);
        // Registered here and unregistered in onDestroy; greenrobot EventBus delivers the
        // onEventMainThread handlers on the main thread.
        EventBus.getDefault().register(this);
        // Inflated once and reused; the load paths add it at most once and remove it when the last
        // page arrives.
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
        headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.weiyu_head, null, true);
        weiyu_head = (ImageView) headView.findViewById(R.id.weiyu_head);
        String wy_img = MobclickAgent.getConfigParams(this, "wy_img");
        String wy_open = MobclickAgent.getConfigParams(this, "wy_open");
        // The header is added only when the remote config enables it with exactly "1" and gives an
        // image; otherwise the header count stays 0 and item positions equal list indexes.
        if (!TextUtils.isEmpty(wy_img) && !TextUtils.isEmpty(wy_open) && wy_open.equals("1"))
        {
            DrawableRequestBuilder requestBuilder = Glide.with(context).load(wy_img);
            requestBuilder.into(weiyu_head);
            mListView.addHeaderView(headView);
        }
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override public void initEvent()
    {
        headView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Read at click time, so a config change takes effect without rebuilding the
                // header.
                String wy_link = MobclickAgent.getConfigParams(WeiYuActivity.this, "wy_link");
                if (!TextUtils.isEmpty(wy_link))
                {
                    Intent intent = new Intent(WeiYuActivity.this, WebViewActivity.class);
                    intent.putExtra("url", wy_link);
                    startActivity(intent);
                }
            }
        });
        buttonFloat.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Users who are not logged in are sent to the login screen instead of the publish
                // screen.
                if (SharedPreferencesUtil.getBoolean("loginState", context))
                {
                    Intent intent = new Intent(WeiYuActivity.this, PubWeiyuActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                else
                {
                    startIntent(LoginActivity.class);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Paging is switched off before the request is sent, so further scroll-state
                // changes at the bottom cannot start a second load. It is switched back on by
                // loadWebSuccess, by loadWebFailed, or when there is no network.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !isRefreshing && hasNextPage)
                {
                    hasNextPage = false;
                    refresh_type = 0;
                    if (NetWorkUtil.isNetworkAvailable(context))
                    {
                        if (mList.size() > 0)//第一次加载时，列表为空
                        {
                            // The last row's id becomes the cursor sent with the next page
                            // request.
                            id = mList.get(mList.size() - 1).getId();
                        }
                        else
                        {
                            id = 0;
                        }
                        loadWebData();
                    }
                    else
                    {
                        hasNextPage = true;
                        showNoNetMsg();
                    }
                }

            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                int headViewCount = mListView.getHeaderViewsCount();
                // Positions count header rows; with the banner shown, position 3 maps to index 2.
                // Only rows in state 0 open details, so rows still sending (1) or failed (-1)
                // ignore taps.
                int index = position - headViewCount;
                if (index >= 0 && index < mList.size() && mList.get(index).getState() == 0)
                {
                    Intent intent = new Intent(WeiYuActivity.this, WeeYuuInfoActivity.class);
                    intent.putExtra("weeyuu", mList.get(index));
                    intent.putExtra("pos", index);
                    startActivity(intent);
                }
            }
        });

    }

    @Override public void initData()
    {
        if (isFirstLoadData)
        {
            isFirstLoadData = false;
            mList = new ArrayList<Weiyu>();
            weeyuuList = new ArrayList<Weiyu>();
            // The adapter keeps this same list, so later edits to mList only need
            // notifyDataSetChanged.
            adapter = new WeeYuuAdapter(context, mList, type);
            mListView.setAdapter(adapter);
            if (NetWorkUtil.isNetworkAvailable(context))
            {

                // Called directly once for the first load, then registered so later pulls run the
                // same updateList path.
                SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener()
                {
                    @Override public void onRefresh(SwipyRefreshLayoutDirection direction)
                    {
                        updateList();
                    }
                };
                // Posted so the spinner is turned on after the layout has been laid out.
                swipyRefreshLayout.post(new Runnable()
                {
                    @Override public void run()
                    {
                        swipyRefreshLayout.setRefreshing(true);
                    }
                });
                listener.onRefresh(swipyRefreshLayout.getDirection());
                swipyRefreshLayout.setOnRefreshListener(listener);
            }
            else
            {
                // Offline the list is filled from the cache only, and this branch sets no refresh
                // listener.
                loadLocalData();
            }

        }
    }

    /**
     * A refresh always starts from cursor 0; the result goes to loadWebSuccess with refresh_type
     * 1.
     */
    private void updateList()
    {
        if (NetWorkUtil.isNetworkAvailable(context))
        {
            refresh_type = 1;
            isRefreshing = true;
            id = 0;
            loadWebData();
        }
        else//没有网络
        {
            // Offline, the pull only stops the spinner and the list is left as it is.
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    private void loadLocalData()
    {
        // Written by loadWebSuccess and updateSuccess as a JSON array of posts.
        String jsonData = SharedPreferencesUtil.getString("myWyData", context);
        if (!TextUtils.isEmpty(jsonData))
        {
            weeyuuList = new Gson().fromJson(jsonData, new TypeToken<List<Weiyu>>()
            {
            }.getType());
            mList.addAll(weeyuuList);
            if (mList.size() > 0)
            {
                // Added as not selectable, so the footer cannot be clicked as an item.
                mListView.addFooterView(footerView, null, false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadWebData()
    {
        // The result comes back through loadWebSuccess or loadWebFailed, which read refresh_type
        // to tell a refresh from a page load.
        wenyiListPresenter.loadWebData(SharedPreferencesUtil.getInt("uid", context), id);
    }

    public void onEventMainThread(ReportWyEvent event)
    {
        // Only reports raised from this screen's list are handled.
        if (event.getFrom().equals(type))
        {
            reportPos = event.getPos();
            reportType = event.getType();
            RequestParams params = new RequestParams();
            Weiyu wy = mList.get(reportPos);
            params.put("dataId", "" + wy.getId());
            params.put("table", type);
            params.put("type", "" + reportType);
            params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
            NetUtils.getAsync().post(context, CommonValue.reportWyUrl,
                    params,
                    new AsyncHttpResponseHandler()
                    {
                        @Override public void onStart()
                        {
                            // A fresh dialog id from the current time in seconds; the success and
                            // failure paths close the same dialog.
                            notifyId = (int) (System.currentTimeMillis() / 1000);
                            showLoadingDialog("处理中...", notifyId);
                        }

                        @Override public void onFinish()
                        {
                            super.onFinish();
                        }

                        @Override public void onSuccess(String s)
                        {
                            Code code = new Gson().fromJson(s, Code.class);
                            // On code 200, report type 0 shows a confirmation for one second while
                            // other types close the dialog at once; either way the reported row is
                            // animated out of the list.
                            if (code.getCode() == 200)
                            {
                                if (reportType == 0)
                                {
                                    showLoadingDialog("举报成功", notifyId);
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override public void run()
                                        {
                                            dismissLoadingDialog(notifyId);
                                        }
                                    }, 1000);

                                }
                                else
                                {
                                    dismissLoadingDialog(notifyId);
                                }
                                flingDismissListener.dismissOne(reportPos, mList.get(reportPos));
                            }
                            else
                            {
                                dismissLoadingDialog(notifyId);
                            }
                        }

                        @Override public void onFailure(Throwable throwable, String s)
                        {
                            super.onFailure(throwable, s);
                            dismissLoadingDialog(notifyId);
                        }
                    });
        }
    }

    public void onEventMainThread(UpdateWeeyuuStateEvent event)
    {
        if (event.getFrom().equals(type))
        {
            int pos = event.getPos();
            int dingState = event.getDingState();
            int likeState = event.getLikeState();
            // This local shadows the type field, so from here on "type" is the event's action,
            // "like" or something else.
            String type = event.getType();
            int uid = SharedPreferencesUtil.getInt("uid", context);
            // This local shadows the paging cursor field, which is left unchanged.
            int id = mList.get(pos).getId();
            // Only favouriting shows a dialog; the presenter answers through showDingSuccess or
            // showDingFail.
            if (type.equals("like"))
            {
                notifyId = (int) System.currentTimeMillis() / 1000;
                showLoadingDialog("收藏中...", notifyId);
            }
            wenyiListPresenter.dingWy(pos, type, uid, id, dingState, likeState, event.getIv());
        }
    }

    public void onEventMainThread(UpdateWyListEvent event)
    {
        // Not filtered by source: the post is always put at the top of this list.
        mList.add(0, event.getWeeyuu());
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UpdateCommentCountEvent event)
    {
        int pos = event.getPos();
        // Out-of-range positions and a list not yet created are ignored.
        if (mList != null && pos >= 0 && pos < mList.size())
        {
            mList.get(pos).setCommentcount(mList.get(pos).getCommentcount() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DelWeeyuuEvent event)
    {
        // Only the row of this screen's own list: every open list screen gets the event.
        if (event.getItemLayout().getContext() != context) {
            return;
        }
        int pos = event.getPos();
        int uid = SharedPreferencesUtil.getInt("uid", context);
        int id = mList.get(pos).getId();
        notifyId = (int) System.currentTimeMillis() / 1000;
        showLoadingDialog("删除中...", notifyId);
        wenyiListPresenter.delWy(pos, uid, id);
    }

    public void onEventMainThread(DingStateCountEvent event)
    {
        if (event.getFrom().equals(type))
        {
            int pos = event.getPos();
            int hot = mList.get(pos).getHot() + 1;
            mList.get(pos).setHot(hot);
            mList.get(pos).setDinged(1);//点赞成功
            adapter.notifyDataSetChanged();
            //保存到本地
            ArticleManager.getInstance(context).updateHotCount(mList.get(pos).getId(), hot);
        }
    }

    public void onEventMainThread(WeeyuuEvent weeyuuEvent)
    {
        if (weeyuuEvent.getType().equals(type))
        {
            // Content already published successfully is skipped.
            if (!map.containsKey(weeyuuEvent.getContent()))
            {
                // Order matters: getWeiyu puts the new post at index 0, and pubWeiyu then marks
                // and sends whatever is at index 0.
                getWeiyu(weeyuuEvent);
                pubWeiyu();
            }
        }
    }

    /**
     * Marks the top row as sending (state 1) and asks the presenter to publish it; the result
     * arrives in PubSuccess or PubFailed.
     */
    public void pubWeiyu()
    {
        notifyId = (int) System.currentTimeMillis() / 1000;
        showLoadingDialog("发送中...", notifyId);
        mList.get(0).setState(1);
        adapter.notifyDataSetChanged();
        wenyiListPresenter.pubWeiyu(mList.get(0));
    }

    /**
     * Builds the post from the event and the stored user profile; imgPath is kept in a field
     * because PubSuccess reads it later.
     */
    private void getWeiyu(WeeyuuEvent event)
    {
        content = event.getContent();
        imgPath = event.getImgPath();
        Weiyu wy = new Weiyu();
        wy.setContent(content);
        wy.setImage(imgPath);
        wy.setUserName(SharedPreferencesUtil.getString("userName", context));
        wy.setUserCover(SharedPreferencesUtil.getString("userCover", context));
        wy.setUserSign(SharedPreferencesUtil.getString("userSign", context));
        wy.setUserHead(SharedPreferencesUtil.getString("userHead", context));
        wy.setUid(SharedPreferencesUtil.getInt("uid", context));
        wy.setPhoneModel(PhoneDeviceUtil.getPhoneModel());
        wy.setUserGender(SharedPreferencesUtil.getInt("userGender", context));
        mList.add(0, wy);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Presenter callbacks this screen takes no action on.
     */
    @Override public void showDelLoading()
    {

    }

    @Override public void hideLoading()
    {

    }

    /**
     * The row stays in the list; only the message is shown and closed after one second.
     */
    @Override public void showDelFailed()
    {
        showLoadingDialog("删除失败", notifyId);
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
    }

    /**
     * Only shows the result; removing the row is done by removeItemByPos.
     */
    @Override public void showDelSuccess()
    {
        showLoadingDialog("删除成功", notifyId);
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
    }

    @Override public void showDingFail()
    {
        dismissLoadingDialog(notifyId);
        showNoServerMsg();
    }

    /**
     * Each success flips a 0/1 flag. For "ding", hot 10 with dinged 0 becomes hot 11 and dinged 1,
     * and a second success turns them back to 10 and 0. For favouriting, the message is picked
     * from the state before the flip.
     */
    @Override public void showDingSuccess(String type, int pos, ImageView iv)
    {
        Weiyu wy = mList.get(pos);
        if (type.equals("ding"))
        {
            if (wy.getDinged() == 1)
            {
                wy.setHot(wy.getHot() - 1);
            }
            else
            {
                wy.setHot(wy.getHot() + 1);
            }
            wy.setDinged(1 - wy.getDinged());
            iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
        }
        else//收藏
        {
            String msg;
            if (wy.getLiked() == 1)
            {
                msg = "取消收藏成功！";
            }
            else
            {
                msg = "收藏成功！";
            }
            showLoadingDialog(msg, notifyId);
            new Handler().postDelayed(new Runnable()
            {
                @Override public void run()
                {
                    dismissLoadingDialog(notifyId);
                }
            }, 1000);
            wy.setLiked(1 - wy.getLiked());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the top row as failed (state -1), which also stops it from opening details.
     */
    @Override public void PubFailed(int type)
    {
        showLoadingDialog("发布失败", notifyId);
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs the post being published to still be at index 0, since every change here is made to
     * that row.
     */
    @Override public void PubSuccess(String result, int type)
    {
        if (type == 1)
        {
            QueryResult qr = new Gson().fromJson(result, QueryResult.class);
            if (qr.getCode() == 200)
            {
                showLoadingDialog("发布成功", notifyId);
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        dismissLoadingDialog(notifyId);
                    }
                }, 1000);
                // Recording the content blocks a repeated WeeyuuEvent with the same text from
                // publishing again.
                map.put(mList.get(0).getContent(), true);
                String image = mList.get(0).getImage();
                Weiyu wy = qr.getWeeyuu();
                // The local row takes the server's date, id and image URL and becomes a normal row
                // (state 0).
                mList.get(0).setPubdate(wy.getPubdate());
                mList.get(0).setId(wy.getId());
                mList.get(0).setImage(wy.getImage());
                mList.get(0).setState(0);
                if (!TextUtils.isEmpty(wy.getImage()) && !TextUtils.isEmpty(image))
                {
                    // Maps the server image key to the local file path, only when both are
                    // non-empty.
                    SharedPreferencesUtil.putString(wy.getImage(), image, context);
                }
            }
            else
            {
                showLoadingDialog("发布失败", notifyId);
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        dismissLoadingDialog(notifyId);
                    }
                }, 1000);
                mList.get(0).setState(-1);
            }
            adapter.notifyDataSetChanged();
        }
        else
        {
            // For any other type, only the local file at imgPath is deleted and the list is not
            // touched.
            new File(imgPath).delete();
        }
    }

    @Override public void loadWebFailed()
    {
        // A failed refresh only stops the spinner; a failed page load turns paging back on so the
        // next scroll can retry.
        if (refresh_type == 1)
        {
            isRefreshing = false;
            swipyRefreshLayout.setRefreshing(false);
        }
        else
        {
            hasNextPage = true;
        }
    }

    @Override public void loadWebSuccess(String result)
    {
        WeeYuuEntry dataEntry = new Gson().fromJson(result, WeeYuuEntry.class);
        weeyuuList = dataEntry.getResult();
        // Adds the footer only when none is attached, so repeated loads never add it twice.
        if (mListView.getFooterViewsCount() == 0)
        {
            mListView.addFooterView(footerView, null, false);
        }
        if (refresh_type == 0)//加载更多
        {
            // A page load writes the cache only when the list was empty, that is for the first
            // page.
            if (mList.size() == 0 && weeyuuList.size() > 0)//本地无缓存
            {
                SharedPreferencesUtil.putString("myWyData", new Gson().toJson(weeyuuList), context);
            }

        }
        else//刷新
        {
            isRefreshing = false;
            swipyRefreshLayout.setRefreshing(false);
            if (mList.size() > 0)//第一次刷新时，直接加数据，否则先清数据
            {
                mList.clear();
            }
            // A refresh always overwrites the cache with the newest page.
            SharedPreferencesUtil.putString("myWyData", new Gson().toJson(weeyuuList), context);
        }
        if (weeyuuList.size() > 0)
        {
            mList.addAll(weeyuuList);
            adapter.notifyDataSetChanged();
        }

        // A batch of fewer than 15 items counts as the last page: 15 items keep paging on, while 7
        // remove the footer and stop further loads.
        if (weeyuuList.size() < 15)
        {
            hasNextPage = false;
            mListView.removeFooterView(footerView);
        }
        else
        {
            hasNextPage = true;
        }

    }

    /**
     * Stops the refresh state so another pull can start.
     */
    @Override public void updateWebFailed()
    {
        isRefreshing = false;
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override public void updateWebSuccess(String result)
    {
        WeeYuuEntry we = new Gson().fromJson(result, WeeYuuEntry.class);
        weeyuuList = we.getResult();
        updateSuccess();
    }

    @Override public void removeItemByPos(int pos)
    {
        // Starts the removal animation; the item itself is taken out of mList in onDismiss.
        flingDismissListener.dismissOne(pos, mList.get(pos));
    }

    public void updateSuccess()
    {
        // Each item is inserted at index 0 in turn, so the batch ends up reversed at the top: a,
        // b, c are shown as c, b, a. The cache is overwritten with this batch alone.
        int upDateCount = weeyuuList.size();
        if (upDateCount > 0)
        {
            for (Weiyu wenzi : weeyuuList)
            {
                mList.add(0, wenzi);
            }
            SharedPreferencesUtil.putString("myWyData", new Gson().toJson(weeyuuList), context);
            adapter.notifyDataSetChanged();
        }
        isRefreshing = false;
        swipyRefreshLayout.setRefreshing(false);
    }

    /**
     * Removes the post from the local database by its server id.
     */
    @Override public void delLocalWyById(int dataId)
    {
        ArticleManager.getInstance(context).deleteWeeyuu(dataId);
    }

    @Override public void canRefresh(boolean isCan)
    {

    }

    @Override public void onDismiss(@NonNull ViewGroup listView, @NonNull final FlingDismissListener.DeleteItemWrapper[] reverseSortedPositions)
    {
        // Items are removed by object, not by index, so positions that shift during the animation
        // do not remove the wrong row.
        for (final FlingDismissListener.DeleteItemWrapper deleteItem : reverseSortedPositions)
        {
            mList.remove(deleteItem.item);
        }
        adapter.notifyDataSetChanged();
    }
}
