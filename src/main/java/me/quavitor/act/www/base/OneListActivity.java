/*
 * Shows one of several per-user lists (comments, likes, fans, follows, friends) or a static
 * settings or notification-settings menu, picked by the TYPE extra. initPresenter reads the
 * extras, picks the title, endpoint and element type, and loads any cached JSON page.
 * Network-backed types then hand off to BaseListPresenter, while the two menu types call initView
 * at once. initData fills DataManager and binds OneListAdapter. Paging goes through onRefresh to
 * the presenter, and results come back through showData. A preference flag keyed by type is set
 * true on entry and cleared in onDestroy.
 */
package me.quavitor.act.www.base;

import PubStatic.Event;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.CommentBean;
import UmModel.FriendBean;
import UmModel.ZanBean;

import UmPresenter.BaseListPresenter;

import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.R;

/**
 * 各种消息列表
 * 评论消息 - 1
 * 点赞消息 - 2
 */

public class OneListActivity extends BaseList2Activity implements IBaseListView {
    private BaseListPresenter baseListPresenter;
    /**
     * Page length the server is assumed to use: a shorter page is treated as the last one.
     */
    private int pageSize = 15;
    /**
     * Gson element type used to parse both the cached JSON and the presenter's responses.
     */
    private Type dateType;
    private String title = "优美时光", localData, url = "", key = "", nodata;
    private Map<String, String> params;
    private OneListAdapter adapter;
    /**
     * Raw list, because its element type depends on the screen type; holds the cached first page,
     * or stays empty.
     */
    private List firstList;
    private OneListFactory msgListFactory;
    private int type, wid;

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected String getMainTitle() {
        return title;
    }

    public static void toOneListActivity(Context context, int type) {
        toOneListActivity(context, type, 0);
    }

    /**
     * wid is only used by type 5, which sends it as the "wid" request parameter and appends it to
     * the cache key.
     */
    public static void toOneListActivity(Context context, int type, int wid) {
        Intent intent = new Intent(context, OneListActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("ID", wid);
        context.startActivity(intent);
    }

    /**
     * 清除点赞或评论的通知数目,更新主页展示
     * 并通过广播通知推送服务清除通知
     */
    private void clearNotice() {
        //未读通知数清零
        PrefsUtil.putInt("Push" + PrefsUtil.getUid(context) + type, 0, context);
        // The preference write comes before the post, so listeners that re-read the unread count
        // see zero.
        EventBus.getDefault().post(new Event.UpdateMsgNum(type));
        // Broadcast with action 100 and the type so the push receiver can drop the matching
        // notifications.
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
        intent.putExtra("TYPE", type);
        intent.putExtra("action", 100);
        sendBroadcast(intent);
    }

    @Override
    protected void initPresenter() {
        // With no extras there is no type to choose a list by, so the activity closes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        type = bundle.getInt("TYPE");
        // Marks this list type as open; onDestroy sets it false again.
        PrefsUtil.putBoolean("ONEACTIVITY" + type, true, context);
        wid = bundle.getInt("ID", 0);
        firstList = new ArrayList();
        params = new HashMap<>();
        if (type == 1) {
            title = "评论消息";
            nodata = "没有收到任何消息";
            url = "getMyWyCommentList";
            dateType = new TypeToken<List<CommentBean>>() {
            }.getType();
        } else if (type == 5) {
            title = "赞过我的";
            url = "getWyZanList";
            params.put("wid", "" + wid);
            dateType = new TypeToken<List<ZanBean>>() {
            }.getType();
        } else if (type == 2) {
            title = "点赞消息";
            nodata = "没有收到任何消息";
            url = "getMyWyZanList";
            dateType = new TypeToken<List<ZanBean>>() {
            }.getType();
        } else if (type == 3) {
            title = "新的好友";
            url = "getMyFans";
            nodata = "暂无新的好友";
            ivNodata.setImageResource(R.drawable.ic_tip_community_friend_null);
            dateType = new TypeToken<List<FriendBean>>() {
            }.getType();
        } else if (type == 6) {
            title = "我的关注";
            url = "getMyFollow";
            nodata = "你还没有关注过别人";
            dateType = new TypeToken<List<FriendBean>>() {
            }.getType();
        } else if (type == 7) {
            title = "我的好友";
            nodata = "互相关注过的好友会出现在这里😊";
            dateType = new TypeToken<List<FriendBean>>() {
            }.getType();
            url = "getMyFriend";
        } else if (type == 9) {
            title = "通知设置";
            url = "";
        } else if (type == 8) {
            title = "设置";
            url = "";
        }
        // Types 8 and 9 leave url empty; they have no presenter and build their rows locally in
        // initData.
        if (StringUtil.isNotBlank(url)) {
            // Cache key is endpoint plus user id, plus wid for type 5 only; e.g. type 5 with wid
            // 42 gives "getWyZanList" + uid + "42", so each item's like list is cached separately.
            key = url + PrefsUtil.getUid(context) + (type == 5 ? wid + "" : "");
            localData = PrefsUtil.getString(key, context);
            //有缓存，先加载缓存
            if (StringUtil.isNotBlank(localData)) {
                firstList = new Gson().fromJson(localData, dateType);
            }
            baseListPresenter = new BaseListPresenter(context, this, dateType, url, params);
            baseListPresenter.init();
        } else {
            initView();
        }
    }


    @Override
    public void showNoData() {
        super.showNoData();
        llNodata.setVisibility(View.VISIBLE);
        if (StringUtil.isNotBlank(nodata)) {
            tvNodata.setText(nodata);
        }
    }

    /**
     * 实例化View控件
     */
    @Override
    public void initView() {
        super.initView();
        initEvent();
        initData();
    }

    public void initData() {
        dataManager = new DataManager();
        // Menu rows are plain strings, each with the screen type as its view type, so the
        // adapter's factory can tell them from list items.
        if (type == 9) {
            enablePullToRefresh(false);
            dataManager.dataList.add("官方动态通知");
            dataManager.dataList.add("评论通知");
            dataManager.dataList.add("点赞通知");
            dataManager.dataList.add("粉丝关注通知");
            dataManager.dataList.add("好友动态通知");
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                dataManager.viewTypeAllList.add(type);
            }
        } else if (type == 8) {//设置
            enablePullToRefresh(false);
            //账号绑定
            if (SystemUtils.isLogin2(context)) {
                dataManager.dataList.add("账号绑定");
            }
            dataManager.dataList.add("消息通知");
            dataManager.dataList.add("分享应用");
            dataManager.dataList.add("评分");
            dataManager.dataList.add("清理缓存");
            dataManager.dataList.add("留言反馈");
            dataManager.dataList.add("版本检测");
            dataManager.dataList.add("关于优美");
            boolean isOpen = PrefsUtil.getBoolean("isOpenWallPaper", context);
            dataManager.dataList.add(isOpen ? "同步壁纸(已开启)" : "同步壁纸");
            if(SystemUtils.isLogin2(context)){
                dataManager.dataList.add("退出优美");
            }
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                dataManager.viewTypeAllList.add(type);
            }
        } else {
            // The footer shows only if the cached page is full; e.g. 10 cached items (fewer than
            // 15) hide it at once.
            listView.addFooterView(footerView);
            llFooter.setVisibility(firstList.size() < pageSize ? View.GONE : View.VISIBLE);
        }
        msgListFactory = new OneListFactory();
        adapter = new OneListAdapter(this, dataManager, msgListFactory);
        listView.setAdapter(adapter);
        // Menu screens stop here: no notices to clear and nothing to load.
        if (StringUtil.isBlank(url)) return;
        clearNotice();
        if (firstList.size() > 0) {
            showData(firstList);
            //没有新推送且1小时内刷新过，直接从第2页加载
            boolean flag = PrefsUtil.getInt("Push" + PrefsUtil.getUid(context) + type, context) <= 0 && System.currentTimeMillis() - PrefsUtil.getLong("LOAD_TIME" + key, context) <= 60 * 60 * 1000;
            if (flag) {
                page = 2;
            } else {//一段时间后，重新刷新数据
                // Stale cache or new pushes: the cached rows stay visible while a full refresh is
                // started.
                setRefreshing();
            }
        } else {
            setRefreshing();
        }
    }

    /**
     * Keeps the wallpaper-sync row's label in step with the stored setting; other screen types
     * ignore the event.
     */
    public void onEventMainThread(Event.UpdateSettingList event) {
        if (type == 8) {
            boolean isOpen = PrefsUtil.getBoolean("isOpenWallPaper", context);
            //壁纸项的位置取决于是否登录
            int index = dataManager.dataList.indexOf("同步壁纸");
            // The label itself changes with the setting, so both forms have to be searched.
            if (index < 0) index = dataManager.dataList.indexOf("同步壁纸(已开启)");
            if (index >= 0) {
                dataManager.dataList.set(index, isOpen ? "同步壁纸(已开启)" : "同步壁纸");
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Sends the current page and then increments it; e.g. page 2 requests page 2 and leaves 3
        // for the next load-more.
        baseListPresenter.loadData(page++, key);
    }

    /**
     * Signing out closes only the settings screen, whose rows depend on login state.
     */
    public void onEventMainThread(Event.LoginOutEvent event) {
        if (type == 8) {
            finish();
        }
    }

    @Override
    public void showData(List data) {
        if (isDestroy)return;
        // Action 1 is a refresh, which replaces the list; other actions append the page.
        if (action == 1) dataManager.clearData();
        // One view-type entry per item keeps viewTypeAllList the same length as dataList.
        for (int i = 0; i < data.size(); i++) {
            dataManager.viewTypeAllList.add(type);
        }
        dataManager.dataList.addAll(data);
        adapter.notifyDataSetChanged();
        // A page shorter than pageSize is the last one, so load-more stops and the footer goes.
        // A full page puts back a removed footer.
        isLoadMoreEnabled = data.size() >= pageSize;
        if (isLoadMoreEnabled && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        if (isLoadMoreEnabled) {
            if ((llFooter.getVisibility() == View.GONE)) {
                llFooter.setVisibility(View.VISIBLE);
            }
        } else {
            if (listView.getFooterViewsCount() == 1) {
                listView.removeFooterView(footerView);
            }
        }
        onRefreshCompleted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsUtil.putBoolean("ONEACTIVITY" + type, false, context);
    }
}
