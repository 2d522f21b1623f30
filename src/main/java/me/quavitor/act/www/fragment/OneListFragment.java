/*
 * Shows one of several list screens chosen by the TYPE argument. Type 4 loads channels from the
 * server through BaseListPresenter and starts from a cached first page; type 11 shows a single
 * local row of four message counters. initPresenter picks the title, URL, page size and row type,
 * then either restores cached JSON and hands off to the presenter or calls initView directly,
 * which sets the title and builds the adapter in initData. Loaded pages come back through
 * showData, which appends rows and their view types to the shared DataManager and manages the
 * load-more footer. EventBus handlers keep message counts and channel totals current.
 */
package me.quavitor.act.www.fragment;

import PubStatic.Event;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.Channel;
import UmModel.MsgData;
import UmModel.UserBean;

import UmPresenter.BaseListPresenter;

import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.IView.IUserBeanView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.OneListActivity;

public class OneListFragment extends BaseList2Fragment implements IBaseListView, IUserBeanView {

    private int type;
    private int from;
    private Map<String, String> params;
    private BaseListPresenter baseListPresenter;
    private Type dateType;
    private int pageSize = 15;
    private OneListFactory msgListFactory;
    private OneListAdapter adapter;
    private String url = "";
    private String key = "";
    private List firstList;
    private List<Integer> msgNums;
    private MsgData msgData;
    private String title = "优美时光";

    /**
     * FROM is not set here, so onCreate reads it as 0 and canBack returns false.
     */
    public static OneListFragment newInstance(int type) {

        OneListFragment oneListFragment = new OneListFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        oneListFragment.setArguments(args);
        return oneListFragment;
    }

    public static OneListFragment newInstance(int type, int from) {

        OneListFragment oneListFragment = new OneListFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putInt("FROM", from);
        oneListFragment.setArguments(args);
        return oneListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as 0, so a fragment built without arguments has type 0, and neither
        // type branch of initPresenter applies to it.
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
            from = getArguments().getInt("FROM");
        }
    }

    /**
     * Any from value of 1 or higher turns back navigation on.
     */
    @Override
    protected boolean canBack() {
        return from >= 1 ? true : false;
    }

    @Override
    protected void initPresenter() {
        params = new HashMap<>();
        // Only type 4 sets a URL, so only that type gets a presenter. Its pageSize of 30 is also
        // the full-page size that showData compares against.
        if (type == 4) {
            title = from == 1 ? "选择小组" : "小组";
            url = "getChannel";
            pageSize = 30;
            dateType = new TypeToken<List<Channel>>() {
            }.getType();
        } else if (type == 11) {
            // The message list is built locally, so pull-to-refresh is off. The contact icon
            // appears only when isLogin2 passes at setup, and its click checks login again.
            enablePullToRefresh(false);
            if (SystemUtils.isLogin2(context)) {
                ivRight.setImageResource(R.drawable.icon_contact);
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemUtils.isLogin(context)) {
                            OneListActivity.toOneListActivity(context, 7);
                        }
                    }
                });
            }
            title = "消息";
            url = "";
            dateType = new TypeToken<List<String>>() {
            }.getType();

        }

        // The cache key is the URL plus the uid, so getChannel with uid 7 gives getChannel7 and
        // each user keeps a separate cached list.
        if (StringUtil.isNotBlank(url)) {
            key = url + PrefsUtil.getUid(context);
            String oldData = PrefsUtil.getString(key, context);
            if (StringUtil.isNotBlank(oldData)) {
                // dateType must already be set here, because it tells Gson which element class to
                // build for the typed list.
                firstList = new Gson().fromJson(oldData, dateType);
            }
            baseListPresenter = new BaseListPresenter(context, this, dateType, url, params);
            baseListPresenter.init();
        } else {
            initView();
        }
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(title);
        initEvent();
        initData();
    }


    /**
     * Only the message list redraws on this event; other types ignore it.
     */
    @Override
    public void onEvent(Event.NewChangeEvent event) {
        if (type == 11) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(Event.PubWySuccessEvent event){
        // Finds the channel whose id matches the published item's c_id by linear search and
        // increments its count. A c_id of 0 or less, or no match, changes nothing.
        if (type == 4 && event.getmWeiyu().c_id > 0) {
            int pos = -1;
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                if (((Channel) dataManager.dataList.get(i)).id == event.getmWeiyu().c_id) {
                    pos = i;
                    break;
                }
            }
            if (pos > -1) {
                ((Channel) dataManager.dataList.get(pos)).count++;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEvent(Event.UpdateMsgNum event) {
        if (type == 11) {
            updateMsg();
        }
    }

    /**
     * Clears the rows, then reads counters Push<uid>0 through Push<uid>3 into one MsgData row with
     * view type 0.
     */
    public void updateMsg() {
        if(dataManager.dataList.size() > 0){
            dataManager.dataList.clear();
        }
        String uid = PrefsUtil.getUid(context);
        msgNums = new ArrayList<>();
        msgData = new MsgData();
        msgNums.add(PrefsUtil.getInt("Push" + uid + "0", context));
        msgNums.add(PrefsUtil.getInt("Push" + uid + "1", context));
        msgNums.add(PrefsUtil.getInt("Push" + uid + "2", context));
        msgNums.add(PrefsUtil.getInt("Push" + uid + "3", context));
        msgData.msgNums = msgNums;
        dataManager.dataList.add(msgData);
        dataManager.viewTypeAllList.add(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates a fresh DataManager and adapter on each call. Type 11 fills its single row right
     * away and gets no footer; other types get the footer, which stays hidden until a full page
     * arrives.
     */
    public void initData() {
        dataManager = new DataManager();
        dataManager.from = from;
        msgListFactory = new OneListFactory();
        adapter = new OneListAdapter(getActivity(), dataManager, msgListFactory);
        if (type == 11) {
            updateMsg();
        } else {
            listView.addFooterView(footerView);
        }
        llFooter.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        if (!StringUtil.isBlank(url)) {
            if (firstList != null && firstList.size() > 0) {
                // action 2 keeps showData from clearing rows, so the cached page is shown as is.
                // If more than 3,600,000 ms have passed since LOAD_TIME for this key, a full
                // refresh runs. Otherwise page is set to 2, so the next load-more skips the cached
                // first page.
                action = 2;
                showData(firstList);
                //1小时刷新一次
                if (System.currentTimeMillis() - PrefsUtil.getLong("LOAD_TIME" + key, context) > 60 * 60 * 1000)
                    onRefresh(1);
                else {
                    page = 2;
                }
            } else {
                setRefreshing();
            }
        }
    }

    /**
     * Type 0, posted on logout, resets the existing msgData to four zero counters; type 1, posted
     * on login, rereads the stored counters. msgNums exists only after updateMsg has run, and
     * initData runs it for type 11.
     */
    public void onEvent(Event.MsgChangeEvent event) {
        if (type == 11) {
            if (event.getType() == 0) {
                dataManager.clearData();
                msgNums.clear();
                msgNums.add(0);
                msgNums.add(0);
                msgNums.add(0);
                msgNums.add(0);
                msgData.msgNums = msgNums;
                dataManager.dataList.add(msgData);
                dataManager.viewTypeAllList.add(0);
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 1) {
                updateMsg();
            }
        }

    }

    /**
     * page++ passes the current page and then advances it, so when page is 2 this call loads page
     * 2 and leaves 3 for the next one. key is passed along with the request.
     */
    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        if (!StringUtil.isBlank(url)) {
            baseListPresenter.loadData(page++, key);
        }
    }

    @Override
    public void showNoData() {
        super.showNoData();
        // The empty-state view is shown only for the channel list.
        if (type == 4) llNodata.setVisibility(View.VISIBLE);

    }


    /**
     * Left empty because this screen only shows lists and has no use for the single-user
     * callbacks.
     */
    @Override
    public void showData(UserBean mUserBean) {

    }

    @Override
    public void showUserBeans(List<UserBean> beans) {

    }


    /**
     * For the channel list, scrolls back to the first row and starts a reload.
     */
    public void onEvent(Event.SmoothToTopEvent event) {
        if (type == 4) {
            listView.smoothScrollToPosition(0);
            setRefreshing();
        }

    }

    @Override
    public void showData(final List data) {
        // Results from a pull refresh (action 1) wait 1000 ms before they are applied, and other
        // results are applied at once. isDestroy guards against the fragment having been torn down
        // during that wait. A refresh clears the old rows first, and each new row gets a view type
        // equal to type so the adapter picks the row layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) return;
                if (action == 1) dataManager.clearData();
                for (int i = 0; i < data.size(); i++) {
                    dataManager.viewTypeAllList.add(type);
                }
                dataManager.dataList.addAll(data);
                adapter.notifyDataSetChanged();
                // A full page implies more may follow and puts back a removed footer. With
                // pageSize 15, 15 rows keep load-more and 9 rows remove the footer.
                isLoadMoreEnabled = data.size() == pageSize;
                if (isLoadMoreEnabled && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                if (isLoadMoreEnabled && llFooter.getVisibility() == View.GONE) {
                    llFooter.setVisibility(View.VISIBLE);
                } else if (!isLoadMoreEnabled && listView.getFooterViewsCount() == 1) {
                    listView.removeFooterView(footerView);
                }
                onRefreshCompleted();
            }
        }, action == 1 ? 1000 : 0);
    }


}
