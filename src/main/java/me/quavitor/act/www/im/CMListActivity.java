/*
 * Shows the user's comment messages as a cursor-paged list: each request sends the id of the last
 * loaded comment as minId, and scrolling to the bottom fetches the next page while hasNextPage is
 * set. The first non-empty page from the server is cached in shared preferences. When there is no
 * network at start, that cache is shown instead and no further pages are requested. Tapping a row
 * opens its Weiyu in WeeYuuInfoActivity, and going back may route through the splash screen.
 */
package me.quavitor.act.www.im;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Comment;
import UmModel.CommentEntry;
import UmModel.Weiyu;

import PrideVel.NetWorkUtil;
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

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.MyApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.ui.SplashActivity;
import me.quavitor.act.www.weiyu.WeeYuuInfoActivity;

import umservice.PushDemoReceiver;

/**
 * 我的评论消息列表
 */
@ContentView(R.layout.default_list)
public class CMListActivity extends BaseActivity{

	/**
	 * Cursor sent as minId: 0 for the first request, then the id of the last comment in mList.
	 */
	private int minId;
	@ViewInject(R.id.ll_nodata) LinearLayout ll_nodata;
	@ViewInject(R.id.listView) ListView listView;
	private List<Comment> comments;
	private List<Comment> mList;//集合
	private MessageAdapter adapter;
	private View footerView;
	/**
	 * Set only after a full page of 15 arrives. It is cleared before each load so repeated scroll
	 * events start one request, and a failed request sets it back.
	 */
	private boolean hasNextPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		initEvent();
		
		initData();
	}

	@Override
	public void initView() {
		if(!MyApplication.getInstance().getVisible()){//启动APP闪屏页如果直接进来的
			setSwipeBackEnable(false);
		}	
		initTitleWithBack("评论消息");
		
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
		
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
	}

	@Override
	public void initEvent() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past mList.size() belong to the load-more footer, which has no
				// comment behind it.
				if(position>=mList.size()){//点击的是加载更多的footer
					return;
				}
				Intent intent = new Intent(CMListActivity.this, WeeYuuInfoActivity.class);
				Weiyu wy = mList.get(position).getWeeyuu();
				intent.putExtra("weeyuu", wy);
				intent.putExtra("pos", position);
				startActivity(intent);
			}
			
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(view.getLastVisiblePosition()==view.getCount()-1&&hasNextPage){//滑动到底部，并且有下一页
					hasNextPage = false;
					if(mList.size()>0){
						minId = mList.get(mList.size()-1).getId();
					}
					getMessageList();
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
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			int type = bundle.getInt("type");
			PushDemoReceiver.clearNotify(type+"");// 清除对应通知栏
		}
		
		mList = new ArrayList<Comment>();
		comments = new ArrayList<Comment>();
		adapter = new MessageAdapter(context, mList);
		listView.setAdapter(adapter);
		
		if(NetWorkUtil.isNetworkAvailable(context)){//有网络
			getMessageList();
		}else{//无网络
			// On the offline path a null or non-success entry leaves the list empty. No footer is
			// added and hasNextPage stays false, so nothing more is loaded.
			String result = SharedPreferencesUtil.getString("CMListData", context);
			CommentEntry dataEntry = new Gson().fromJson(result, CommentEntry.class);
			if (dataEntry != null && dataEntry.getFlag().equals("success")) {
				comments = dataEntry.getResult();
				if(comments.size()>0){
					mList.addAll(comments);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	//获取我的评论数据
		private void getMessageList() {
			String requestUrl = CommonValue.mainPage+"getMessageList";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", SharedPreferencesUtil.getInt("uid", context)+"");
			params.put("minId", minId+"");
			
			VolleyRequest.RequestPost(CMListActivity.this, requestUrl, TAG, params, new VolleyInterface(CMListActivity.this) {

				@Override
				public void onMySuccess(String result) {
					//解析数据
					CommentEntry dataEntry = new Gson().fromJson(result, CommentEntry.class);
					if (dataEntry.getFlag().equals("success")) {
						comments = dataEntry.getResult();
						// An empty mList marks the first page: no rows shows the empty view,
						// otherwise the footer is added once and the raw response is cached for
						// offline use.
						if(mList.size()==0){//第一次刷新
							if(comments.size()==0){//第一次刷新无数据
								ll_nodata.setVisibility(View.VISIBLE);
							}else{//缓存数据
								if(listView.getFooterViewsCount()==0){
									listView.addFooterView(footerView);
								}
									SharedPreferencesUtil.putString("CMListData", result, context);
							}
						}
						if(comments.size()>0){
							mList.addAll(comments);
							adapter.notifyDataSetChanged();//通知刷新UI
						}
						
						// 15 is the page size this check assumes, so 15 rows keep paging on and 14
						// stop it.
						if(comments.size()<15){//说明没有下一页了
							hasNextPage = false;
						}else{
							hasNextPage = true;
						}
					}else{
						showMsg("获取失败！");
					}
				}

				@Override
				public void onMyError(VolleyError error) {
					showMsg("获取失败！");
					// Re-enabled so the next scroll to the bottom repeats the request with the
					// same minId.
					hasNextPage = true;
				}

				@Override
				public void onLoadingStart() {
				}

				@Override
				public void onLoadingFinish() {
				}
			});
				
		}
	
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// When MyApplication reports it was not visible, the splash activity is started before
			// finishing; otherwise the activity just finishes.
			if(!MyApplication.getInstance().getVisible()){//启动APP闪屏页如果直接进来的
				startIntent(SplashActivity.class);
				finish();
			}else{
				finish();
			}
		}
	
}
