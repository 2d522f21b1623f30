/*
 * Hosts a three-page ViewPager of MainFragment pages under three tab buttons, with an underline
 * view that follows the selected or dragged page. Tab clicks set pos and move both the underline
 * and the pager, while pager callbacks keep pos current. On creation it also registers with the
 * WeChat API and starts an Umeng update check. The check's listener measures the package on a
 * worker thread and posts the result to a Handler that shows the update dialog, and wechatShare
 * sends a web-page share through WeChatShare.
 */
package me.quavitor.act.www.article;

import UmAnnotation.ContentView;
import UmAnnotation.OnClick;

import PrideVel.BitmapUtil;
import PrideVel.DensityUtil;
import PrideVel.DialogUtil;
import PrideVel.FileUtil;
import PrideVel.VersionUtil;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solradex.common.share.WeChatShare;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import fragment.MainFragment;

import java.io.File;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

/**
 * 系统主界面
 * 
 */
@ContentView(R.layout.main)
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private IWXAPI api;
	/**
	 * Selected page, 0 to 2, also written by onPageSelected, so a click on the share area
	 * re-applies the current page.
	 */
	private int pos;
	protected TextView underLine;//下划线
	protected Button tab_text_1;//标题
	protected Button tab_text_2;//标题
	protected Button tab_text_3;//标题
	
	private ViewPager mViewPager;

	private RelativeLayout rl_share;
	protected int left;// 左偏移量
	protected int underLineLength;// 下划线的长度
	protected int screenWidth;// 屏幕的宽度
	private int num = 3;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		initEvent();
		
		initData();

		InitUmeng();
		
	}

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that creates the activity rather than on the update worker thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// arg2 carries this marker only when the worker computed a positive size, which it
			// leaves in arg1; any other message is dropped.
			if (msg.arg2 == 291) {//检测到新版本
				UpdateResponse response = (UpdateResponse) msg.obj;
				VersionUtil.showUpdataInfo(MainActivity.this, response,msg.arg1);
			}
		};
	};

	/**
	 * 检测 版本更新
	 */
	protected void InitUmeng() {
		
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// With the automatic popup turned off above, only this listener reacts, and only to status
		// 0 for a version the user has not ignored.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(final int updateStatus,
					final UpdateResponse updateResponse) {
				
				if(updateStatus==0){//有更新
					if(!UmengUpdateAgent.isIgnore(MainActivity.this, updateResponse)){//说明没有忽略此版本更新
						new Thread(){
							public void run() {
								try {
									// The size is divided by 1024.0 and truncated, so 2,500,000
									// gives 2441, while anything under 1024 gives 0 and the
									// message goes out without the marker. An exception sends
									// nothing.
									int apkSize=(int) (FileUtil.getFileSize(updateResponse.path)/1024.0);
									Message msg=new Message();
									msg.obj = updateResponse;
									msg.arg1 = apkSize;
									if(apkSize>0){
										msg.arg1 = apkSize;
										msg.arg2 = 291;
									}else{
										msg.arg2 = 0;
									}
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				}
				
			}
		});
		
		UmengUpdateAgent.setUpdateCheckConfig(false);
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 是否仅在wifi下更新
		
		UmengUpdateAgent.setDeltaUpdate(false);
		
		UmengUpdateAgent.update(MainActivity.this); // 检测更新状态
	}

	public void initView() {
		hideActionbar();
		
		setSwipeBackEnable(false);
		
		underLine = (TextView) findViewById(R.id.scroll_1);
		
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);

		tab_text_1 = (Button) findViewById(R.id.tab_text_1);
		tab_text_2 = (Button) findViewById(R.id.tab_text_2);
		tab_text_3 = (Button) findViewById(R.id.tab_text_3);

		screenWidth = DensityUtil.getScreenW(this);// 获取分辨率宽度

		left = DensityUtil.dip2px(this, 20);//20为左右边距总和

		// One slot is a fifth of the width left after the margins, so a screen 1080 px wide with
		// left at 60 px gives (1080 - 60) / 5 = 204.
		underLineLength = (screenWidth - left) / 5;//标题的宽度

		// The x of slot i is left / 2 + i * underLineLength, so with the numbers above slot 1 is
		// at 30 + 204 = 234.
		underLine.setX(left / 2 + underLineLength);//左边距
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		
		// A limit of 3 with num at 3 keeps every page alive while swiping.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setOnPageChangeListener(this);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {

		
	}
	
	@OnClick({R.id.tab_text_1,R.id.tab_text_2,R.id.tab_text_3,R.id.rl_share})
	public void OnClick(View view){
		// The share area opens a dialog and leaves pos unchanged, so the steps after the switch
		// re-select the page already shown.
		switch (view.getId()) {
		case R.id.tab_text_1:
			pos = 0;
			break;
		case R.id.tab_text_2:
			pos = 1;
			break;
		case R.id.tab_text_3:
			pos = 2;
			break;
		case R.id.rl_share:
			//分享
			DialogUtil.createActivityDialog(MainActivity.this);
			break;
		default:
			break;
		}
		// 下划线移动位置
		underLine.setX(left / 2 + pos * underLineLength);
		// 设置当前ViewPager的页面
		mViewPager.setCurrentItem(pos, true);

	}

	/**
	 * 滑动页面时，由ViewPager调接口
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		//设置下划线的偏移量
		underLine.setX(left / 2 + underLineLength * position + underLineLength* positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		pos = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	
	/**
	 * Each page is a new MainFragment that receives its index when the pager attaches it.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return num;
		}

		@Override
		public Fragment getItem(int position) {
			return new MainFragment();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class can return a fragment restored from saved state instead of one from
			// getItem, so calling setThings here covers both cases.
			MainFragment mf=(MainFragment) super.instantiateItem(container, position);
			mf.setThings(position);
			return mf;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}
	
	
	/**
	 * flag 0 selects share target 0 and any other value selects 1. A local file at imgUrl is
	 * scaled to 100 by 100, and an empty or missing path falls back to the share_icon drawable.
	 */
	public void wechatShare(int flag,String title,String content,String link,String imgUrl) {
		
		Bitmap thumb =null;
		if(!TextUtils.isEmpty(imgUrl)&&new File(imgUrl).exists()){
			thumb =BitmapUtil.convertToBitmap(imgUrl, 100, 100);
		}else{
			thumb = BitmapUtil.readBitMap(context, R.drawable.share_icon);
		}
		// The old SDK's Util.bmpToByteArray has no served twin: the current WeChatShare encodes the
		// thumbnail and sends the web page (where 1 = timeline).
		WeChatShare.regToWx(context, "YOUR_WECHAT_APP_ID").setWhere(flag==0?0:1).setType(WeChatShare.TYPE_WEBPAGE)
				.addUrl(link).addTitle(title).addDescription(content).addImage(thumb).share();
		// The thumbnail is recycled once share returns, so no later step may use it.
		if(thumb != null){
			thumb.recycle();
		}
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
}
