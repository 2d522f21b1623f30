/*
 * Shows the user's recent conversations under a fixed header row, loading them page by page with a
 * pageNo counter that is raised before each request and lowered again on failure. Scrolling to the
 * bottom loads the next page while hasNextPage is set. The load-more footer stays only while full
 * pages keep arriving. Tapping the header opens the comment list for a logged-in user and the
 * login screen otherwise.
 */
package me.quavitor.act.www.im;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.ImRecentInfo;
import UmModel.QueryResult;

import PrideVel.SharedPreferencesUtil;

import adapter.MsgListAdapter;

import android.os.Bundle;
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

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.login.LoginActivity;

/**
 * 我的消息列表
 * 
 */
@ContentView(R.layout.default_list)
public class MessageListActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	ListView listView;
	List<ImRecentInfo> mList;
	List<ImRecentInfo> imRecentInfos;
	MsgListAdapter adapter;
	View headView;
	View footerView;
	/**
	 * Last page requested. It starts at 0, so the first request asks for page 1.
	 */
	int pageNo;
	boolean hasNextPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		initEvent();

		initData();

	}

	@Override
	public void initView() {

		initMainTitle("消息");
		setSwipeBackEnable(false);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		headView = LayoutInflater.from(context).inflate(
				R.layout.activity_msg_head, null);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.ll_loadmore, null);
		// The header takes list position 0, so data rows start at position 1.
		listView.addHeaderView(headView);
		listView.setSelector(R.drawable.transparent);
	}

	@Override
	public void initEvent() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the header reacts to taps, and a stored uid above 0 counts as logged in.
				if(position==0){
					if(SharedPreferencesUtil.getInt("uid", context)>0){//已经登录
						startIntent(CMListActivity.class);	
					}else{
						startIntent(LoginActivity.class);
					}
				}
				
			}

		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& hasNextPage) {// 滑动到底部，并且有下一页
					// Cleared before the request so repeated scroll events don't start a duplicate
					// load; an empty page leaves it false, a failed request sets it back.
					hasNextPage = false;
					getImRecentList();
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

		mList = new ArrayList<ImRecentInfo>();
		adapter = new MsgListAdapter(context, mList);
		listView.setAdapter(adapter);
		getImRecentList();

	}

	private void getImRecentList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid",
				SharedPreferencesUtil.getInt("uid", context)
						+ "");
		// Pre-increment means the first call sends 1 and the next sends 2. onMyError decrements
		// the counter, so a retry asks for the same page again.
		map.put("pageNo", ++pageNo + "");
		
		VolleyRequest.RequestPost(context, CommonValue.getImRecentListUrl, TAG,
				map, new VolleyInterface(context) {

					@Override
					public void onMySuccess(String result) {// 请求成功

						QueryResult qr = new Gson().fromJson(result,
								QueryResult.class);
						// Any other code leaves the list, the footer and hasNextPage as they were.
						if (qr.getCode() == 200) {// 请求结果成功
							imRecentInfos = qr.getImRecentInfos();
							if (imRecentInfos.size() > 0) {
								// 15 is the assumed page size. A shorter page ends paging and
								// drops the footer. A full page keeps paging on, and the footer is
								// added on page 1 only, so it is never attached twice.
								if (imRecentInfos.size() < 15) {// 没有下一页数据
									hasNextPage = false;
									listView.removeFooterView(footerView);
								} else {// 有下一页数据
									hasNextPage = true;
									if (pageNo == 1) {// 第一次加载数据
										listView.addFooterView(footerView);
									}
								}
								mList.addAll(imRecentInfos);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {// 请求失败
						pageNo--;
						hasNextPage = true;
					}

					@Override
					public void onLoadingStart() {

					}

					@Override
					public void onLoadingFinish() {// 请求完成
					}
				});

	}

}
