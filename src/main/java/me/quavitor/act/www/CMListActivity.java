/*
 * Shows the signed-in user's comment messages from the server and pages further back by comment id
 * as the list is scrolled to its end. getMessageList sends uid and minId. minId starts at 0 for
 * the first page and is set from the last row's id before each later request. The raw JSON of the
 * first page is stored in preferences under CMListData and is shown instead when there is no
 * network. Tapping a row opens WeeYuuInfoActivity with that comment's Weiyu, filled in with the
 * user's profile from preferences.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Comment;
import UmModel.CommentEntry;
import UmModel.Weiyu;

import PrideVel.NetWorkUtil;
import PrideVel.PhoneDeviceUtil;
import PrideVel.SharedPreferencesUtil;

import adapter.MessageAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import umservice.PushDemoReceiver;

@ContentView(R.layout.default_list)
public class CMListActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.ll_nonet)
    LinearLayout ll_nonet;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;

    private View footerView;
    /**
     * Starts false, so no later page is requested until a response brings a full page of 15 rows.
     * It is cleared before each scroll-triggered request so the same page is not asked for twice.
     */
    private boolean hasNextPage;
    private MessageAdapter adapter;
    private List<Comment> mList;
    private List<Comment> comments;
    /**
     * 0 for the first page; later it is the id of the last comment shown.
     */
    private int minId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        initTitleWithBack("评论消息");
        footerView =
                ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
        // 去除滚动到尽头时的阴影
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size belong to the footer and are ignored.
                if (position >= mList.size())
                    return;
                Intent intent = new Intent(CMListActivity.this, WeeYuuInfoActivity.class);
                // The comment's Weiyu is changed in place: its user fields are overwritten with
                // the signed-in user's profile and this device's model before it is passed on.
                Weiyu wy = mList.get(position).getWeeyuu();
                wy.setUserName(SharedPreferencesUtil.getString("userName", context));
                wy.setUserCover(SharedPreferencesUtil.getString("userCover", context));
                wy.setUserSign(SharedPreferencesUtil.getString("userSign", context));
                wy.setUserHead(SharedPreferencesUtil.getString("userHead", context));
                wy.setUid(SharedPreferencesUtil.getInt("uid", context));
                wy.setPhoneModel(PhoneDeviceUtil.getPhoneModel());
                wy.setUserGender(SharedPreferencesUtil.getInt("userGender", context));
                intent.putExtra("weeyuu", wy);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        // Paging continues from the oldest comment already shown.
                        if (mList.size() > 0)
                            minId = mList.get(mList.size() - 1).getId();
                        getMessageList();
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
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 清除对应类型的通知
            int type = bundle.getInt("type");
            // The notification is cleared by the type extra turned into a string.
            PushDemoReceiver.clearNotify("" + type);
        }
        mList = new ArrayList<Comment>();
        comments = new ArrayList<Comment>();
        adapter = new MessageAdapter(context, mList);
        listView.setAdapter(adapter);
        // With network only the server is asked; the stored copy is read only when offline.
        if (NetWorkUtil.isNetworkAvailable(context)) {
            getMessageList();
        } else {
            String result = SharedPreferencesUtil.getString("CMListData", context);
            CommentEntry dataEntry = new Gson().fromJson(result, CommentEntry.class);
            // 无缓存数据时解析结果为null
            if (dataEntry != null && dataEntry.getFlag().equals("success")) {
                comments = dataEntry.getResult();
                if (comments.size() > 0) {
                    mList.addAll(comments);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void getMessageList() {
        String requestUrl = CommonValue.mainPage + "getMessageList";
        // post数据到服务器
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        params.put("minId", minId + "");
        VolleyRequest.RequestPost(this, requestUrl, TAG, params, new VolleyInterface(this) {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onMySuccess(String result) {
                CommentEntry dataEntry = new Gson().fromJson(result, CommentEntry.class);
                if (dataEntry.getFlag().equals("success")) {
                    comments = dataEntry.getResult();
                    // An empty mList means this response is the first page. With no rows the
                    // no-data view appears; otherwise the footer is added once and the raw
                    // response is stored. Later pages are never stored, so the offline view shows
                    // at most the first page.
                    if (mList.size() == 0) {
                        if (comments.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            // 第一页加载完成后，将LoadMore按钮加入
                            if (listView.getFooterViewsCount() == 0)
                                listView.addFooterView(footerView);
                            SharedPreferencesUtil.putString("CMListData", result, context);
                        }
                    }
                    if (comments.size() > 0) {
                        mList.addAll(comments);
                        adapter.notifyDataSetChanged();
                    }
                    // Fewer than 15 rows is taken as the last page: 7 rows stop paging, while 15
                    // keep it on.
                    if (comments.size() < 15) {
                        hasNextPage = false;
                    } else {
                        hasNextPage = true;
                    }
                } else {
                    // A non-success flag leaves hasNextPage false, so scrolling does not retry.
                    showMsg("获取失败！");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                showMsg("获取失败！");
                // A network error re-enables paging, so the next scroll to the end retries with
                // the same minId.
                hasNextPage = true;
            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }

}
