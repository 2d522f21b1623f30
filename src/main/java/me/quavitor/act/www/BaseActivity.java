/*
 * Gives swipe-back activities a shared base: onCreate runs view injection and error reporting,
 * then sets context, TAG and a reusable progress dialog, and subclasses must implement initView,
 * initEvent and initData. Feedback uses two channels: a modal ProgressDialog for loading, and
 * status-bar notifications for short messages, which showLoadingResult cancels after one second
 * through the shared notifyId. Helpers cover the soft keyboard, margins, action-bar titles, image
 * loading through Glide or Universal Image Loader, and a scaled-down blur. Lifecycle overrides
 * report resume and pause to the analytics agent and, on stop, cancel the Volley requests tagged
 * with this activity's class name.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;

import Swipeback.SwipeBackLayout;
import Swipeback.app.SwipeBackActivity;

import PrideVel.BitmapUtil;
import PrideVel.DensityUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.GlideCircleTransform;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.quavitor.act.www.article.RadioActivity;

import net.qiujuer.imageblurring.util.FastBlur;

/**
 * Activity基类 非Fragment
 */
public abstract class BaseActivity extends SwipeBackActivity {
	protected Context context;
	/**
	 * Set in onCreate and used by onStop to cancel queued requests, so requests must carry this
	 * exact tag to be cancelled with the activity.
	 */
	protected String TAG = "";
	protected SwipeBackLayout mSwipeBackLayout;
	protected NotificationManager mNotificationManager;
	protected ProgressDialog mProgressDialog;
	/**
	 * Id of the last notification from showLoadingMsg; zero means none has been shown yet.
	 */
	protected int notifyId = 0;

	public abstract void initView();

	public abstract void initEvent();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInjectUtils.inject(this); // 这句必须要加上注解
		MobclickAgent.onError(this);
		context = this;
		TAG = this.getClass().getName();
		mSwipeBackLayout = getSwipeBackLayout();
		mProgressDialog = new ProgressDialog(context);

	}

	/**
	 * Reuses the single dialog, so a second call only replaces the message; dismissLoadingDialog()
	 * hides it.
	 */
	protected void showLoadingDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}
     
	/***
	 * 显示浮动msg
	 * 
	 * @param msg
	 */
	protected void showLoadingMsg(String msg) {
		// Seconds since the epoch, so two messages within the same second share an id and the
		// second replaces the first notification.
		notifyId = (int) (System.currentTimeMillis() / 1000);
		final android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(
		context);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setSmallIcon(R.drawable.appicon);
		mBuilder.setLargeIcon(BitmapUtil.readBitMap(context, R.drawable.appicon));
		mBuilder.setTicker(msg);
		mBuilder.setContentTitle(msg);
		// No content intent is attached, so the notification carries no action.
		mBuilder.setContentIntent(null);
		mBuilder.setContentText("");
		mBuilder.setAutoCancel(true);
		String ns = Context.NOTIFICATION_SERVICE;
		// The manager is fetched once and kept for later notifications and for cancelling them.
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
		}
		mNotificationManager.notify(notifyId, mBuilder.build());
	}
	
	/***
	 * 显示浮动msg
	 * 
	 * @param msg
	 */
	protected void showLoadingResult(String msg) {

		final android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(
				context);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setSmallIcon(R.drawable.appicon);
		mBuilder.setLargeIcon(BitmapUtil.readBitMap(context, R.drawable.appicon));
		mBuilder.setTicker(msg);
		mBuilder.setContentTitle(msg);
		mBuilder.setContentIntent(null);
		mBuilder.setContentText("");
		mBuilder.setAutoCancel(true);
		String ns = Context.NOTIFICATION_SERVICE;
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
		}
		// Reuses the id of a notification from showLoadingMsg so the result replaces it in place;
		// a new id is made only when none was shown.
		if(notifyId==0){
			notifyId = (int) System.currentTimeMillis() / 1000;
		}
		mNotificationManager.notify(notifyId, mBuilder.build());

		  // new Handler() binds to the calling thread's looper, so this must run on the main
		  // thread or another looper thread. notifyId is read when the Runnable runs, so if
		  // another message changes it within the second, that newer notification is the one
		  // cancelled.
		  new Handler().postDelayed(new Runnable() {
		      @Override
		      public void run() {
			  dismissLoadingDialog(notifyId);
		      }
		  }, 1000);

	}
	

	/**
	 * 取消通知
	 */
	protected void dismissLoadingDialog(int notifyId) {
		// Does nothing before any notification has been shown, because the manager is only created
		// on first use.
		if (mNotificationManager != null) {
			mNotificationManager.cancel(notifyId);
		}
	}

	/**
	 * 关闭进度框
	 */
	protected void dismissLoadingDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
    

	protected void closeInput(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the EditText must be attached to a window.
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	protected  void setMargins (View v, int l, int t, int r, int b) {
		// Only views whose layout params support margins change; others are left as they are.
		// Values are in pixels.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
	protected void getFocus(EditText et){
		// Both focus modes are enabled first because requestFocus fails on a view that cannot take
		// focus in touch mode.
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
	}
	protected void openAndClose() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 初始化标题栏 主页面 */
	protected void initMainTitle(String title) {
		// Assumes a support action bar exists. AbsoluteSizeSpan takes pixels, hence the dip2px
		// conversion of 18, and elevation 0 leaves the main bar flat.
		getSupportActionBar().setElevation(0);
		SpannableString msp = new SpannableString(title);
		msp.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 18)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(msp);
	}

	/** 初始化标题栏 有返回键 */
	protected void initTitleWithBack(String title) {
		// Elevation 2 gives this bar a shadow, unlike the main title bar.
		getSupportActionBar().setElevation(2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The ArticleActivity case is dropped: the current article.ArticleActivity does not extend this class.
		SpannableString msp = new SpannableString(title);
		msp.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 18)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(msp);
		
		// RadioActivity gets a green back arrow; every other subclass gets the default material
		// arrow.
		if(this instanceof RadioActivity ){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_bar_back_green);
		}else{
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		}
	}

	/** 隐藏标题 */
	protected void hideActionbar() {
		getSupportActionBar().hide();
	}

	protected void showMsg(String msg) {
		// Every message, including the two below, appears as a notification that is removed after
		// one second.
		showLoadingResult(msg);
	}

	// 无网络提示
	protected void showNoNetMsg() {
		showLoadingResult(getString(R.string.nonet));
	}

	// 服务器异常提示
	protected void showNoServerMsg() {
		showLoadingResult(getString(R.string.noserver));
	}


	protected void loadHeadImage(String imageUrl, ImageView imageView,
			int width, int height) {
		DrawableRequestBuilder<String> requestBuilder = Glide.with(context)
				.load(imageUrl);
		// The image is cropped to a circle.
		requestBuilder.transform(new GlideCircleTransform(context));

		// A width of zero or less keeps the source size; height only takes effect together with a
		// positive width.
		if (width > 0) {
			requestBuilder.override(width, height);
		}

		requestBuilder.crossFade();
		// Nothing is cached on disk, so each call fetches the image again.
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
		requestBuilder.into(imageView);

	}

	protected void loadHeadImage(String imageUrl, ImageView imageView) {
		if (!imageUrl.contains("http")) {
			imageUrl = "file://" + imageUrl;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				CommonValue.headOptions);
	}

	protected void loadImage(String imageUrl, ImageView imageView) {
		if (!imageUrl.contains("http")) {
			imageUrl = "file://" + imageUrl;
		}
		// Same as the head-image variant except for the display options.
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				CommonValue.options);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The action-bar up button finishes the activity instead of navigating to a parent.
		case android.R.id.home: // 返回键
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void Blur(Bitmap bkg, View view) {
		// Draws the background at one sixth scale and blurs it with radius 36. Shrinking first
		// makes the blur cheaper and wider, so a 720x1280 view gives a 120x213 bitmap. The view
		// must already be measured, since a zero width makes createBitmap throw.
		float scaleFactor = 6;
		float radius = 36;
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Translating before scaling maps bkg pixel (left, top) to the bitmap origin, so only the
		// area behind the view is drawn.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlurJniArray(overlay, (int) radius, true);
		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}

	protected void startIntent(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
	
	//返回字符串的 hashCode
	protected String generate(String paramString) {

		// Returns String.hashCode in decimal, so "a" gives "97"; results can be negative and
		// different strings can collide.
		String md5str = "";
		int i = paramString.hashCode();
		md5str = String.valueOf(i);
		return md5str;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent sees each visible session.
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling on stop rather than on destroy drops requests still pending when the activity
		// leaves the screen, and their callbacks never fire.
		MyApplication.getHttpQueues().cancelAll(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

}
