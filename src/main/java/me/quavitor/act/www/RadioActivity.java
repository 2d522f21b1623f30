/*
 * Shows one audio article and drives playback in MusicPlayerService through broadcasts, and adds
 * sharing, liking and commenting for that article. onCreate runs initView, InitShareData,
 * initEvent and initData in that order. initData loads the Article for the aid extra, builds the
 * rotation animator, and either starts the service or brings the screen in line with what the
 * service is already playing. Commands go out on the single reused broadcastIntent, and
 * ChangeReceiver, registered in onResume, updates the button, seek bar, times and animator from
 * the service's replies.
 */
package me.quavitor.act.www;

import EventMode.CommentCountEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmMenuItem.LikeActionProvider;
import UmMenuItem.ReplyActionProvider;
import UmMenuItem.ShareActionProvider;

import UmModel.Article;
import UmModel.OperationInfo;
import UmModel.Result;

import UmSqlite.ArticleManager;

import PrideVel.BitmapUtil;
import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.FormatHelper;
import PrideVel.MD5Util;
import PrideVel.NetUtils;
import PrideVel.ShareUtil;
import PrideVel.SharedPreferencesUtil;

import MivoLio.HeadImageView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import umservice.MusicPlayerService;

public class RadioActivity extends BaseActivity implements IWeiboHandler.Response {
	private Bitmap bitmap;
	private View view;
	private int baseColor;
	private HeadImageView iv_small;
	private RelativeLayout rl_cover;
	private int mParallaxImageHeight;
	private Intent service;
	/**
	 * isPlay gates the play button: while false a tap starts the service instead of toggling
	 * pause; it turns true on the service's isstart broadcast, or in initData when this aid is the
	 * one last played.
	 */
	private boolean isPlay;
	private ImageView picture, iv_play;
	/**
	 * True when the service's track belongs to this aid; the seek bar only sends seek or PROGRESS
	 * commands while it is set.
	 */
	private boolean isNowPlaying;
	private TextView title, date, content,nowTime, allTime;
	private ObjectAnimator anim;//动画属性
	private SeekBar playSeekBar;
	/**
	 * Set for one drag in onStartTrackingTouch and cleared in onStopTrackingTouch; it picks which
	 * branch onProgressChanged takes.
	 */
	private boolean isSeek;

	private Intent broadcastIntent;
	private boolean isPause;
	private ProgressBar progressBar;
	private Article article;
	private String shareContent; // 要分享的内容
	private String imagePath;
	private int aid;
	private Tencent mTencent;
	private IWeiboShareAPI mWeiboShareAPI;
	private IWXAPI api;
	/**
	 * True while a favourite request is in flight, so further taps on the like button are ignored
	 * until onFinish.
	 */
	private boolean isOnClick;
	private ReplyActionProvider replyActionProvider;
	private LikeActionProvider likeActionProvider;
	private String shareTitle;
	private String shareHtml;
	private String imageUrl;
	/**
	 * Passed unchanged to the database, the favourite request and the comment page alongside aid.
	 */
	private int which = 2;
	/**
	 * Chooses the Weibo path in sendMessage and sendMultiMessage: 1 goes through the installed
	 * Weibo app, 2 sends with an auth token.
	 */
	private int mShareType = 1;
	/**
	 * 接受从Service发送过来的广播，设置按钮状态  以及文本内容
	 */
	private BroadcastReceiver ChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action mirrors one service event onto the controls. UPDATEPROGRESS is applied
			// only when the position is within the seek bar's max: with max still 0, an update of
			// 1500 is skipped. Calling setProgress here also fires onProgressChanged with isSeek
			// false, which shows the time and stores the position under this aid's key. isstart
			// calls startPropertyAnimTwo, so the cover's rotation starts again from 0 degrees.
			String action = intent.getAction();
			if (action.equals("com.musicplay.ispause")) {
				iv_play.setImageResource(R.drawable.detail_audio_play_icon);
				pauseAnim();
				isPause = true;
			} else if (action.equals("com.musicplay.isstart")) {
				isPlay = true;
				isNowPlaying = true;
				int duration = intent.getIntExtra("duration", 0);
				playSeekBar.setMax(duration);
				String formatDuration = FormatHelper.formatDuration(duration);
				allTime.setText(formatDuration);
				playSeekBar.setMax(duration);
				iv_play.setImageResource(R.drawable.detail_audio_pause_icon);
				progressBar.setVisibility(View.GONE);
				iv_play.setVisibility(View.VISIBLE);
				startPropertyAnimTwo();
			} else if (action.equals("com.musicplay.action.UPDATEPROGRESS")) {
				int currentPosition = intent.getIntExtra("currentPosition", 0);
				if(currentPosition<=playSeekBar.getMax()){
					playSeekBar.setProgress(currentPosition);
					String formatCurrentPosition = FormatHelper.formatDuration(currentPosition);
					nowTime.setText(formatCurrentPosition);
				}
			} else if (action.equals("com.musicplay.isstop")) {
				iv_play.setImageResource(R.drawable.detail_audio_play_icon);
				nowTime.setText("00:00");
				isPlay = false;
				isPause = false;
				anim.cancel();
			} else if (action.equals("com.musicplay.isplay")) {
				startAnim();
				iv_play.setImageResource(R.drawable.detail_audio_pause_icon);
				isPause = false;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initEvent and initData because both use the views it looks up;
		// broadcastIntent is created only in initData, which is fine because the listeners that
		// use it fire only after creation ends.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio);
		EventBus.getDefault().register(this);
		initView();
		 // 初始化分享数据
		InitShareData();
		initEvent();
		initData();
	}


	public void InitShareData(){
		// Each SDK client is created only when still null, so calling this again reuses the
		// existing instances. The Weibo client also handles the launching intent, so a Weibo reply
		// that started this activity reaches onResponse.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",RadioActivity.this);
		}
		if(mWeiboShareAPI==null){
		    mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(RadioActivity.this, "YOUR_WEIBO_APP_KEY");
		    mWeiboShareAPI.registerApp();
		    mWeiboShareAPI.handleWeiboResponse(getIntent(), RadioActivity.this);
		}
        
        if(api==null){
        	api = WXAPIFactory.createWXAPI(RadioActivity.this, "YOUR_WECHAT_APP_ID");
        	api.registerApp("YOUR_WECHAT_APP_ID");
        }
	}
	
	/**
	 * Shows the stored comment count plus one and writes that same value to the database; article
	 * itself is not updated here, so its count stays as loaded.
	 */
	public void onEventMainThread(CommentCountEvent event) {
		if (replyActionProvider != null) {
			replyActionProvider.setReplyNum(article.getCommentCount() + 1);
		}
		ArticleManager.getInstance(context).updateCommentCount(article.getCommentCount() + 1, aid, which);

	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		nowTime = (TextView) findViewById(R.id.nowTime);
		allTime = (TextView) findViewById(R.id.allTime);
		content = (TextView) findViewById(R.id.content);
 	    picture = (ImageView) findViewById(R.id.picture);
		iv_small = (HeadImageView) findViewById(R.id.iv_small);
		iv_play = (ImageView) findViewById(R.id.iv_play_btn);
		rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);
		baseColor = getResources().getColor(R.color.white);
		// The cover is a square whose side is the screen width, and the round image is 11/18 of
		// that, centred. A 1080 px wide screen gives 1080*11 = 11880, /18 = 660 px; multiplying
		// first keeps the integer division from truncating to 0.
		mParallaxImageHeight = DensityUtil.getScreenWidth(this);
		rl_cover.setLayoutParams(new LinearLayout.LayoutParams(mParallaxImageHeight, mParallaxImageHeight));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mParallaxImageHeight*11/18, mParallaxImageHeight*11/18);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_small.setLayoutParams(layoutParams);
		playSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		view = (View) findViewById(R.id.view);
		// Translucent status and navigation bars are requested only on KitKat and later, where
		// these window flags exist.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	public void initEvent() {
		// 点击暂停
		iv_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While isPlay is true, a tap toggles between PLAY and PAUSE on the shared intent
				// and pauses or resumes the cover's rotation to match. Before playback has
				// started, a tap starts the service instead.
				if (isPlay) {
					if (isPause) {
						iv_play.setImageResource(R.drawable.detail_audio_pause_icon);
						// broadcastIntent is one reused Intent. Extras put on it earlier, such as
						// musicPath and aid, stay on it for later broadcasts; PROGRESS is dropped
						// here so a tap resumes from the current position.
						broadcastIntent.setAction("com.musicplay.action.PLAY");
						broadcastIntent.removeExtra("PROGRESS");
						startAnim();
						isPause = false;
					} else {
						iv_play.setImageResource(R.drawable.detail_audio_play_icon);
						broadcastIntent.setAction("com.musicplay.action.PAUSE");
						pauseAnim();
						isPause = true;
					}
					RadioActivity.this.sendBroadcast(broadcastIntent);
				} else {
					startPlayMusic();
				}
			}
		});
		playSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only a drag that began while status was 3 and this track was playing seeks.
				// Releasing sends PLAY with PROGRESS set to the chosen position, for example 90000
				// for a release at 90000 on the bar's scale.
				if(isSeek){
					isSeek = false;
					int curPro = seekBar.getProgress();
					broadcastIntent.setAction("com.musicplay.action.PLAY");
					broadcastIntent.putExtra("PROGRESS", curPro);
					nowTime.setText(FormatHelper.formatDuration(curPro));
					RadioActivity.this.sendBroadcast(broadcastIntent);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// status is read from a static field on the service at the moment the drag begins.
				isSeek = (MusicPlayerService.status == 3 && isNowPlaying);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int curPro, boolean fromUser) {
				// During a seek drag, every change sends PAUSE, so the service stays paused until
				// the release sends PLAY.
				if(isSeek){
					broadcastIntent.setAction("com.musicplay.action.PAUSE");
					RadioActivity.this.sendBroadcast(broadcastIntent);
				}else {
					// Outside a seek, every change, including those from UPDATEPROGRESS, shows the
					// time and saves the position under String.valueOf(aid). When status is 2 and
					// this track is current, the change is also forwarded as a PROGRESS command.
					nowTime.setText(FormatHelper.formatDuration(curPro));
					SharedPreferencesUtil.putInt(String.valueOf(aid), curPro, context);
					if (isNowPlaying && MusicPlayerService.status == 2) {
						broadcastIntent.setAction("com.musicplay.action.PROGRESS");
						RadioActivity.this.sendBroadcast(broadcastIntent);
					}
				}
			}
		});

	}

	@Override
	public void initData() {
		// broadcastIntent is created here once and reused for every command, so extras put on it
		// by playNewMusic or a seek stay on it for later broadcasts.
		broadcastIntent = new Intent();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras aid stays 0; with a bundle lacking the key, getInt also yields 0, and
			// that value is what selectOneRadio is asked for.
			aid = bundle.getInt("aid");
		}
		article = ArticleManager.getInstance(context).selectOneRadio(aid);
		initTitleWithBack(article.getAuthor());
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		title.setText(article.getTitle());
		date.setText(DateTimeUtil.strToDate(article.getDate()));
		nowTime.setText("00:00");
		content.setText(article.getContent());
		// The cover is read from the cache directory under the MD5 of the image address plus ".1";
		// the same bitmap is used for the background picture and the round image.
		String PictureDirPath = DownLoaderDir.cacheDir + MD5Util.getMD5String(article.getImage())+".1";
		Bitmap circleBitmap = BitmapUtil.getSDCardImg(PictureDirPath);
		picture.setImageBitmap(circleBitmap);
		iv_small.setImageBitmap(circleBitmap);
		anim = ObjectAnimator.ofFloat(iv_small, "rotation", 0,360);
		//监听视图树是否绘制完毕  毛玻璃效果
		ViewTreeObserver vto = picture.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, so the drawing cache is captured and handed
				// to Blur only on the first pre-draw, when the picture has been laid out.
				picture.getViewTreeObserver().removeOnPreDrawListener(this);
				picture.buildDrawingCache();
				bitmap = picture.getDrawingCache();
				Blur(bitmap, view);
				return true;
			}
		});
		// 如果处于播放查看页面，播放音乐页面暂停
		if (MusicPlayerService.status == 1) {
			startPlayMusic();
		} else {  //获取上次播放的音乐id
			int playAid = SharedPreferencesUtil.getInt("playAid", context);
			isNowPlaying = (playAid == aid) ? true : false;
			isPlay = isNowPlaying;
			progressBar.setVisibility(View.GONE);
			iv_play.setVisibility(View.VISIBLE);
			// The rotation is started here in both branches below; a status of 2 then pauses it
			// straight away.
			startPropertyAnimTwo();
			if (isNowPlaying) {
				// The duration stored under "maxProgress" + aid restores the seek bar range and
				// total time without waiting for an isstart broadcast.
				int maxProgress = SharedPreferencesUtil.getInt("maxProgress" + aid, context);
				allTime.setText(FormatHelper.formatDuration(maxProgress));
				playSeekBar.setMax(maxProgress);
				if (MusicPlayerService.status == 2) {
					isPause = true;
					iv_play.setImageResource(R.drawable.detail_audio_play_icon);
					pauseAnim();
				} else {
					isPause = false;
					iv_play.setImageResource(R.drawable.detail_audio_pause_icon);
					startAnim();
				}
			} else {
				playNewMusic();
			}
		}
	}
	//注册广播
	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume; the only unregister call is in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.musicplay.ispause");
		filter.addAction("com.musicplay.isplay");
		filter.addAction("com.musicplay.isstart");
		filter.addAction("com.musicplay.isstop");
		filter.addAction("com.musicplay.action.UPDATEPROGRESS");
		registerReceiver(ChangeReceiver , filter);
	}

	// 当这个id所在页面没有创建MP服务，或者正在播放的是其它歌曲
	private void startPlayMusic() {
		// The service receives the title, the article link as the audio path, and aid.
		// isNowPlaying turns true at once, while isPlay waits for the service's isstart broadcast.
		service = new Intent(RadioActivity.this, MusicPlayerService.class);
		service.putExtra("musicName", article.getTitle() );
		service.putExtra("musicPath", article.getLink());
		service.putExtra("aid", aid);
		startService(service);
		isNowPlaying = true;
	}

	private void playNewMusic(){
		// These extras remain on broadcastIntent afterwards, so later PLAY, PAUSE and PROGRESS
		// broadcasts carry them too.
		broadcastIntent.setAction("com.musicplay.action.JUMP");
		broadcastIntent.putExtra("musicName", article.getTitle());
		broadcastIntent.putExtra("musicPath",article.getLink());
		broadcastIntent.putExtra("aid",aid);
		sendBroadcast(broadcastIntent);
	}

	private void startPropertyAnimTwo() {

		// One full turn takes 42000 ms (42 s). It is repeated 10000 times, and RESTART makes each
		// turn run again from 0 to 360 degrees.
		anim.setDuration(42000);
		//设置无限次播放
		anim.setRepeatCount(10000);
		//设置旋转
		anim.setRepeatMode(ValueAnimator.RESTART);
		anim.start();

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Wires the three action providers. The reply and like providers are kept in fields so
		// comment events and favourite results can update their counts later.
		getMenuInflater().inflate(R.menu.menu_article, menu);
		MenuItem menuItemLike = menu.findItem(R.id.menu_like);
		MenuItem menuItemShare = menu.findItem(R.id.menu_share);
		MenuItem menuItemReply = menu.findItem(R.id.menu_reply);
		ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItemShare);
		mShareActionProvider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openShareDialog();
			}

		});
		likeActionProvider = (LikeActionProvider) MenuItemCompat.getActionProvider(menuItemLike);
		replyActionProvider = (ReplyActionProvider) MenuItemCompat.getActionProvider(menuItemReply);
		// 前往评论页面
		replyActionProvider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToCommentPage();
			}
		});
		likeActionProvider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while isOnClick is set, so only one favourite request runs at a
				// time.
				if(!isOnClick){
					updateFavState(article.getFav());
				}
			}
		});
		return true;
	}


	public void openShareDialog(){
		ShareUtil.openShareDialog(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// toShare must run here, before the switch, because it fills shareTitle,
				// shareHtml, shareContent, imagePath and imageUrl from the article. An empty image
				// address falls back to CommonValue.shareUrl.
				ShareUtil.dialog.dismiss();
				// 为防止以下参数为空，做判断，需在onClick中调用
				toShare();
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = CommonValue.shareUrl;
				}
				switch (v.getId()) {
				case R.id.ll_sina:
					// Weibo gets an image only when the cached file exists; otherwise a text-only
					// message is sent.
					if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
						sendMessage(shareContent, imagePath);
					} else {
						sendSingleMessage(shareContent);
					}
					break;
				case R.id.ll_wechat:
					wechatShare(0, shareTitle, article.getContent(), shareHtml, imagePath);
					break;
				case R.id.ll_friends:
					// Moments gets at most the first 25 characters of the content; Math.min keeps
					// a shorter text whole, so a 10-character content gives substring(0, 10).
					wechatShare(1, shareTitle, article.getContent().substring(0, Math.min(25, article.getContent().length())), shareHtml, imagePath);
					break;
				case R.id.ll_qq:
					shareToQQ(shareTitle, shareContent, shareHtml, imageUrl);
					break;
				case R.id.ll_qzone:
					ArrayList<String> arrayList = new ArrayList<String>();
					arrayList.add(imageUrl);
					shareToQzone(shareTitle,shareContent, shareHtml, arrayList);
					break;
				case R.id.ll_more:
					ShareUtil.shareMore(context, shareContent, imagePath);
					break;
				default:
					break;
				}
			}
		});
		
	}
	/**
	 * Receives Tencent SDK callbacks for both QQ and Qzone shares; every callback, and the
	 * doComplete hook, does nothing.
	 */
	private class BaseUiListener implements IUiListener{
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		@Override
		public void onError(UiError e) {
		}
			protected void doComplete(Object values){
			
		}
	}
	/**  
	 * qq分享  
	 * @param title 分享标题
	 * @param content 分享内容
	 * @param link  分享链接
	 * @param imgUrl 分享图片链接
	 */  
	protected void shareToQQ(String title, String content, String link, String imgUrl) {
		// Builds a default-type QQ share bundle with title, summary, target link, image address
		// and the app name, then hands it to the Tencent client created in InitShareData.
		final Bundle params = new Bundle();  
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);  
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);    
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);    
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link);    
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME,getString(R.string.app_name));
        mTencent.shareToQQ(RadioActivity.this, params, new BaseUiListener());
	}

	/**  
	 * qq空间分享  
	 * @param title 分享标题
	 * @param content 分享内容
	 * @param link  分享链接
	 * @param imgUrls 分享图片链接数组
	 */  
	protected void shareToQzone(String title, String content, String link, ArrayList<String> imgUrls) {
	    final Bundle params = new Bundle(); 
	    // Qzone takes a "req_type" string and a list of image addresses under "imageUrl", unlike
	    // the single image address used for QQ.
	    params.putString("req_type", "1");
	    params.putString(QQShare.SHARE_TO_QQ_TITLE, title);  
	    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link);  
        params.putStringArrayList("imageUrl", imgUrls);  
        mTencent.shareToQzone(RadioActivity.this, params, new BaseUiListener());  
	}

	/**  
	 * 微信分享 
	 * @param flag 0表示好友页 1 表示朋友圈
	 * @param title 分享标题
	 * @param content 分享内容
	 * @param link  分享链接
	 * @param imgPath 分享图片路径
	 */  
	protected void wechatShare(int flag, String title,String content, String link, String imgPath) {  
		WXWebpageObject localWXMediaMessage = new WXWebpageObject();  
		localWXMediaMessage.webpageUrl = link;    
		WXMediaMessage msg = new WXMediaMessage(localWXMediaMessage);    
		msg.title = title;
		msg.description = content;    
		Bitmap bmp;
		// The thumbnail comes from the cached file, scaled through convertToBitmap with 100 and
		// 100, or from the app icon when the path is empty or missing. When decoding yields null,
		// no thumbnail is attached.
		if(!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()){
			bmp = BitmapUtil.convertToBitmap(imgPath,100, 100);
		}else{
			bmp = BitmapUtil.readBitMap(context, R.drawable.appicon);
		}
		if(bmp!=null){
			msg.thumbData = Util.bmpToByteArray(bmp, true);
			bmp.recycle();  
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();    
		req.transaction = buildTransaction("webpage");    
		req.message = msg;    
		// flag 0 shares to a chat; any other value goes to Moments.
		req.scene = flag==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;    
		api.sendReq(req);
	}
	
 
	private String buildTransaction(final String type) {    
		// Joins the type with the current millisecond time, for example "webpage" followed by the
		// milliseconds, so each request gets a new transaction id; a null type gives the time
		// alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();    
	}

	protected void sendMessage(String content, String imagePath) {

		/*微博分享消息*/
		if (mShareType == 1) {
			// With mShareType 1, the Weibo app's reported support level picks the path: 10351 or
			// higher sends text and image, lower sends text only, and without a supporting app the
			// system share intent is used. Failures from the multi-message send are caught and
			// printed.
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					try {
						sendMultiMessage(content, imagePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					sendSingleMessage(content);
				}
			} else {
				shareToWeibo(content, imagePath);
			}
		} else if (mShareType == 2) {
			sendMultiMessage(content, imagePath);
		}
	}
	
	/**
	 * Wraps the single cached image in a list and routes it through the system share intent aimed
	 * at the Weibo package.
	 */
	private void shareToWeibo(String content, String imagePath) {
		List<File> images = new ArrayList<File>();
		images.add(new File(imagePath));
		shareAll(content, images, "com.sina.weibo");
	}

	/**
	 * Builds an ACTION_SEND_MULTIPLE intent with the image URIs and text. It then takes the first
	 * activity from the matching package and makes the intent explicit. When nothing matches, it
	 * shows the toast, which has text only for the Weibo package.
	 */
	@SuppressLint({ "SdCardPath", "InlinedApi" })
	private void shareAll(String msgText,
                          List<File> images, String packageName) {

		String toastMsg = "";
		if( packageName.equals("com.sina.weibo")){
			toastMsg = "您尚未安装微博程序！";
		}
		
		ArrayList<Uri> picUriList = new ArrayList<Uri>();
		for( File pic : images )    {
			Uri u = ShareUtil.fileUri(context, pic);
			picUriList.add(u);
		}

		final Intent intent = new Intent(
				Intent.ACTION_SEND_MULTIPLE);
		intent.putParcelableArrayListExtra(
				Intent.EXTRA_STREAM, picUriList);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				"ExampleShare");

		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		ResolveInfo best = null;
		for (final ResolveInfo info : matches) {
			if (info.activityInfo.applicationInfo.packageName
					.equals(packageName)) {
				best = info;
				break;
			}
		}
		
		if (best == null){
			showMsg(toastMsg);
		}else{
			intent.setClassName(packageName, best.activityInfo.name);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * 发送包含文本和图片的多消息到微博
	 */
	private void sendMultiMessage(String content, String imagePath) {
		
	    // 初始化微博的分享消息
	    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	    // The text is always sent. The image is attached only when decodeFile returns a bitmap, so
	    // a missing file leaves a text-only message.
	    TextObject textObject = new TextObject();
	    textObject.text = content;
	    weiboMessage.textObject = textObject;
		
	    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
	    if(bmp!=null){
	    	ImageObject imageObject  = new ImageObject();
	    	imageObject.setImageObject(bmp);
	    	weiboMessage.imageObject = imageObject;
	    	bmp.recycle(); 
	    }
	    
	    // 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		if (mShareType == 1) {
			// Type 2 sends with an AuthInfo and the stored token, or an empty string when none is
			// saved. A successful authorisation saves the new token for the next share.
			mWeiboShareAPI.sendRequest(RadioActivity.this, request);
		} else if (mShareType == 2) {
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = PrideVel.AccessTokenKeeper.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(RadioActivity.this, request, authInfo, token, new WeiboAuthListener() {

				@Override
				public void onWeiboException( WeiboException e ) {
				}

				@Override
				public void onComplete( Bundle bundle ) {
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					PrideVel.AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
					showMsg("授权成功！");
				}

				@Override
				public void onCancel() {
					showMsg("取消授权！");
				}
			});
		}
	}
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
	 */
	private void sendSingleMessage(String content) {

		// 1. 初始化微博的分享消息
	    WeiboMessage weiboMessage = new WeiboMessage();
	    // Sends the text alone as the message's media object; used when there is no cached image
	    // or the Weibo app's support level is below the multi-message threshold.
	    TextObject textObject = new TextObject();
	    textObject.text = content;
	    weiboMessage.mediaObject = textObject;
	    
		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Reports the Weibo share result as a toast: success and failure have messages, a cancel
		// shows an empty one, and other codes show nothing.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			showMsg("分享成功");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			showMsg("");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			showMsg("分享失败");
			break;
		}

	}
 
	
/**
 * 分享	
 */
	private void toShare() {
		// Fills the fields the share dialog reads. The text has the form 「title」全文阅读：link
		// (分享自@示例应用). The image path comes from generate rather than the MD5 name used for the
		// cover.
		shareTitle = article.getTitle();
		shareHtml = article.getLink();
		shareContent = "「"+shareTitle+"」" + "全文阅读：" + shareHtml + " (分享自@示例应用)";
		imagePath = DownLoaderDir.cacheDir + generate(article.getImage());
		imageUrl = article.getImage();
	}

	/***
	 * 前往评论页面
	 */
	private void goToCommentPage() {
		// Passes the article's own aid and which, so the comment page addresses the same record.
		Intent intent = new Intent(this,CommentActivity.class);
		intent.putExtra("aid", article.getAid());
		intent.putExtra("which", which);
		startActivity(intent);
	}
	
	/*
	 * 点击收藏按钮，更新此文章收藏状态
	 */
	private void updateFavState(final int favCode) {
		// Posts aid, the stored uid, the current favourite code and which. isOnClick is set in
		// onStart and cleared in onFinish.
		RequestParams params = new RequestParams();
		params.put("aid", "" + aid);
		params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
		params.put("favState", "" + favCode);
		params.put("which", "" + which);
		NetUtils.getAsync().post(context, CommonValue.updateFavUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				isOnClick = true;
			}

			@Override
			public void onFinish() {
				isOnClick = false;
			}

			@Override
			public void onSuccess(String jsonData) {
				Gson gson = new Gson();
				Result result = gson.fromJson(jsonData, Result.class);
				OperationInfo operationInfo = new OperationInfo();
				int favState = 0;
				// On success the new state is the opposite of article's current fav, not of
				// favCode, and the like count moves by one: fav 1 with 12 likes becomes fav 0 with
				// 11. The icon, count, toast and both database columns are then updated.
				if (result.getFlag().equals("success")) {
					if (article.getFav() == 1) {
						favState = 0;
						article.setLikeCount(article.getLikeCount() - 1);
					} else {
						favState = 1;
						article.setLikeCount(article.getLikeCount() + 1);
					}
					if(likeActionProvider != null){
						likeActionProvider.setIcon(favState==0?R.drawable.ic_menu_like: R.drawable.ic_menu_liked);
						likeActionProvider.setLikeNum(article.getLikeCount());
					}
					showMsg(favState==0? "取消收藏！" : "收藏成功");
					article.setFav(favState);
					// 更新收藏状态
					ArticleManager.getInstance(context).updateFavState(favState, aid, which);
					ArticleManager.getInstance(context).updateLikeCount(article.getLikeCount(), aid, which);
				} else {
					// Otherwise the toast shows the result text of a newly created OperationInfo,
					// not anything from the response.
					showMsg(operationInfo.getOperationResult());
				}
			}
		});

	}
	
	/**
	 * 恢复动画
	 */
	private void startAnim() {
		// resume only affects a paused animator, so it does nothing before startPropertyAnimTwo
		// has started the animation.
		anim.resume();
	}
	/**
	 * 暂停动画
	 */
	private void pauseAnim() {
		// Pausing keeps the current angle, so a later resume continues the rotation from there.
		anim.pause();
	}


	@Override
	public void onDestroy() {
		// The animator is cancelled before being nulled because the receiver, still registered
		// until the next line, calls into it.
		super.onDestroy();
		bitmap = null;
		picture = null;
		view = null;
		anim.cancel();
		anim = null;
		unregisterReceiver(ChangeReceiver);
		EventBus.getDefault().unregister(this);
	}
}
