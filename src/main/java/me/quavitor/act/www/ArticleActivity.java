/*
 * Shows one article in a WebView. It first loads the article from the local ArticleManager store,
 * then refreshes it from the server when a network is available, and rewrites its HTML so images
 * point at cached files. Once a bundled HTML template finishes loading, the title, body and counts
 * are pushed into it through javascript: URLs. An AsyncTask then downloads any missing images on a
 * background thread and hands each finished one to the Handler, which tells the page to use the
 * local file. Action-bar providers show the like and comment counts: like taps are sent to the
 * server and mirrored in the store, and a CommentCountEvent raises the comment count. A share
 * dialog sends the article to Weibo, WeChat, QQ or Qzone through their SDKs.
 */
package me.quavitor.act.www;

import EventMode.CommentCountEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmMenuItem.LikeActionProvider;
import UmMenuItem.ReplyActionProvider;
import UmMenuItem.ShareActionProvider;

import UmModel.Article;
import UmModel.Cover;
import UmModel.OperationInfo;
import UmModel.Result;

import UmSqlite.ArticleManager;

import PrideVel.AccessTokenKeeper;
import PrideVel.BitmapUtil;
import PrideVel.DateTimeUtil;
import PrideVel.HtmlUtil;
import PrideVel.MD5Util;
import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.ShareUtil;
import PrideVel.SharedPreferencesUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sina.weibo.sdk.exception.WeiboException;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleActivity extends BaseActivity implements
		IWeiboHandler.Response {
	
	
	private LinearLayout ll_loading;
	private LinearLayout ll_noNet;
	private TextView reFresh;
	private WebView webView;
	private LinearLayout ll_noData;
	/**
	 * Current article. It is first read from the store, then replaced by the server copy in
	 * updateArticleContent's success handler.
	 */
	private Article article;
	/**
	 * Taken from the "aid" extra and kept across recreation through onSaveInstanceState.
	 */
	private int articleId;
	/**
	 * Sent to the server and to every ArticleManager call. The value 5 makes initData use the
	 * "author" extra as the screen title and makes the success handler mark the article as a note.
	 */
	private int which;
	/**
	 * Body HTML built by loadArticle. It is injected into the template and also feeds the WeChat
	 * share summary.
	 */
	private String loadContent;
	private ImageView iv1;
	private ImageView iv2;
	/**
	 * True from onStart to onFinish of the favourite request, so like taps made while a request is
	 * in flight are ignored.
	 */
	private boolean isOnClick;
	private String author;
	/**
	 * One Cover per img with a src, in document order, with ids counting from 1. Filled by
	 * loadArticle and read by Imageloader, the Qzone share and ScanPicture.
	 */
	private List<Cover> images=new ArrayList<Cover>();
	private List<String> imagePaths=new ArrayList<String>();
	/**
	 * Set in onDestroy so the handler stops driving the WebView with messages still queued by the
	 * image loader.
	 */
	private boolean stopThread;
	private IWXAPI api;
	private Tencent mTencent;
	private IWeiboShareAPI mWeiboShareAPI;
	private String shareTitle;
	private String shareContent;
	private String shareHtml;
	private String imagePath;
	private String imageUrl;
	/**
	 * Chooses the Weibo path in sendMessage and sendMultiMessage: 1 goes through the installed
	 * Weibo app, 2 sends with auth info and a stored token.
	 */
	private int mShareType=1;
	private LikeActionProvider likeActionProvider;
	private ReplyActionProvider replyActionProvider;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (!stopThread) {
				switch (msg.what) {
				// an image has been downloaded: point its tag at the local file
				case 273:
					Cover image = (Cover) msg.obj;
					// Passes the cached file path and the Cover id, which is the same 1-based
					// number used in the img_N id set by loadArticle, to the template's
					// insertImageSrc.
					String script="javascript:insertImageSrc('"+image.getPath()+"','"+image.getId()+"')";
					webView.loadUrl(script);
					break;
				default:
					break;
				}

			}
		}
	};
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate before initView reads the article from the store.
		outState.putInt("articleId", articleId);
	}
	

	/**
	 * Delivered on the main thread by EventBus. Shows and stores one more than the article's
	 * comment count; for example, a count of 4 becomes 5 in both the reply provider and the
	 * database.
	 */
	public void onEventMainThread(CommentCountEvent event) {
		if(replyActionProvider!=null)
		replyActionProvider.setReplyNum(article.getCommentCount()+1);
		ArticleManager.getInstance(context).updateCommentCount(
		article.getCommentCount()+1, articleId, which);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// initView looks up the article with this restored id, or 0 without saved state; initData
		// then replaces the id from the intent extras when they are present.
		if(savedInstanceState!=null){
			articleId=savedInstanceState.getInt("articleId");
		}
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.article_page);
		// initView must run before initData, because initData's paths show panels and load the
		// template into the WebView that setupWebView configures.
		InitShareData();
		initView();
		initEvent();
		initData();
	}
	
	/**
	 * Creates each share SDK client only once. The launch intent is handed to the Weibo client so
	 * a pending share result reaches onResponse.
	 */
	public void InitShareData(){
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.registerApp(); 
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this); 
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		article=new Article(); 
		article=ArticleManager.getInstance(context).selectOneArticle(articleId);
		ll_loading=(LinearLayout)findViewById(R.id.ll_loading);
		reFresh=(TextView)findViewById(R.id.btn_refresh);
		ll_noNet=(LinearLayout)findViewById(R.id.ll_nonet);
		ll_noData=(LinearLayout)findViewById(R.id.ll_nodata);
		webView=(WebView)findViewById(R.id.webview);
		// Kept hidden until content is ready; loadLocalArticle and the server success handler make
		// it visible.
		webView.setVisibility(View.GONE);
		iv1 = (ImageView) findViewById(R.id.iv_oval1);
		iv2 = (ImageView) findViewById(R.id.iv_oval2);
		// Both ovals load the same resource into separate Animation objects, so each can run and
		// be cancelled on its own.
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.balloonscale);
		mAnimation2 = AnimationUtils.loadAnimation(context, R.anim.balloonscale);
		showLoading();
		setupWebView();
	}
	private void showLoading(){
		ll_loading.setVisibility(View.VISIBLE);
		iv1.setAnimation(mAnimation);
		mAnimation.start();
		// The second oval starts 400 ms after the first so the two pulses are staggered.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				iv2.setAnimation(mAnimation2);
				mAnimation2.start();
			}
		}, 400);
	}
	
	private void hideLoading(){
		ll_loading.setVisibility(View.GONE);
		mAnimation.cancel();
		mAnimation2.cancel();
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setupWebView() {
		webView.addJavascriptInterface(new JavaScripdtObject(), "js");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Cancelling the result and returning true consumes the alert, so no dialog
				// appears.
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				// Returning true claims the confirm as handled, so WebView shows no dialog of its
				// own.
				return true;
			}

		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
				}
				return true;
			} 

			@Override
			public void onPageFinished(WebView view, String url) { 
				hideLoading();
				webView.loadUrl("javascript:insertContentTitleForNewTemple("+jsString(article.getTitle())+","+jsString(article.getAuthor())+",'"+DateTimeUtil.getTimes(article.getDate())+"')");
				webView.loadUrl("javascript:insertContentTextForContent("
						+ jsString(loadContent) + ","+jsString(article.getLink())+")");
				webView.loadUrl("javascript:updateViewCount("+article.getCount()+")");
				webView.loadUrl("javascript:switchNightMode(false)");
				webView.loadUrl("javascript:hiddenOriginal()");
				new Imageloader().execute();
			}
			
			
		});
		
	}

	@Override
	public void initEvent() {
		reFresh.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View arg0) {
				if(NetWorkUtil.isNetworkAvailable(context)){
					showLoading();
					ll_noNet.setVisibility(View.GONE);
					updateArticleContent();
				}
			}
		});

	}
	
	public void loadArticle() {
		// Numbers each img with a src from 1: the third image becomes id img_3 with Cover id 3. It
		// drops width and height, and points src at the cached file when it exists, otherwise at
		// the bundled default cover. An exception ends the rewrite at that image, and the partly
		// rewritten document is still used.
		Document doc = Jsoup.parse(article
				.getContent());
		try{
			int i=0;
			Elements imgs = doc.select("img[src]");
			for(Element img:imgs){
				i++;
				img.attr("id", "img_"+i);
				img.removeAttr("width");
				img.removeAttr("height");
				String src=img.attr("src");
				String path=DownLoaderDir.cacheDir+generate(src);
				if (new File(path).exists()) {
					img.attr("src", path);
					imagePaths.add(path);
				}else{
					img.attr("src", "file:///android_asset/default_cover.png");
				}
				images.add(setImage(src,i));
			}
		}catch (Exception e) {
		}
		// Inner body HTML with body tags and newlines removed; this becomes loadContent.
		loadContent = doc.body().html().replace("<body>", "")
		.replace("</body>", "").replace("\n", ""); 
		// Loading the template fires onPageFinished, which injects loadContent.
		webView
		.loadUrl("file:///android_asset/html/news_template_list/news_template_01/news_template.html");
		// The providers exist only after onCreateOptionsMenu has run; before that, this update is
		// skipped. A fav value of 0 shows the unliked icon, and any other value shows the liked
		// one.
		if(likeActionProvider!=null){
			likeActionProvider.setLikeNum(article.getLikeCount());
			replyActionProvider.setReplyNum(article.getCommentCount());
			likeActionProvider.setIcon(article.getFav()==0?R.drawable.ic_menu_like:R.drawable.ic_menu_liked);
		}
	}

	@Override
	public void initData() {
		initTitleWithBack("");
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			articleId=bundle.getInt("aid");
			which=bundle.getInt("which");
			if(which==5){
				author=bundle.getString("author");
				initTitleWithBack(author);
			}
		}
		article=ArticleManager.getInstance(context).selectOneArticle(articleId);
		if (NetWorkUtil.isNetworkAvailable(context)) {
			updateArticleContent();
		}else{
			loadLocalArticle();
		}

	}
	
	/**
	 * Builds a Cover holding the URL, the id, the cache path derived from the URL through
	 * generate, and a local URL ending in the last path segment. For example, ".../p/x.jpg" gives
	 * the name "x.jpg".
	 */
	protected Cover setImage(String url, int id) {
		String[] parts=url.split("/");
	    String name=parts[parts.length-1];
	    Cover cover=new Cover();
	    cover.setUrl(url);
	    cover.setId(id);
	    cover.setPath(DownLoaderDir.cacheDir+generate(url));
	    cover.setLocalUrl("file:///mnt/sdcard/solradex/image/umei/"+name);
	    return cover;
	  }
	
	/** The text as a JavaScript string; "%" too is escaped, as a javascript: URL is percent-decoded before it runs. */
	private static String jsString(String text) {
		// Gson quotes the text and escapes quotes and HTML-sensitive characters, and a null text
		// becomes JS null. For example, 50% off becomes "50%25 off", which URL decoding turns back
		// into "50% off".
		return new Gson().toJson(text).replace("%", "%25");
	}

	/**
	 * Runs a script that finds every img whose realSrc attribute equals the first Cover's URL and
	 * sets its src to that Cover's local URL.
	 */
	private void onProgressUpdate(Cover[] image){
		webView.loadUrl("javascript:var objs=document.getElementsByTagName(\"img\");for(var i=0;i<objs.length;i++){var realSrc=objs[i].getAttribute(\"realSrc\");if(realSrc=='"
				+ image[0].getUrl() + "'){objs[i].setAttribute(\"src\",\"" + image[0].getLocalUrl() + "\");}}");
	}
	
	/**
	 * Fills the share fields from the current article. imagePath is the cache file named by the
	 * MD5 of the cover image URL followed by ".1".
	 */
	private void toShare(){
		shareTitle=article.getTitle();
		shareHtml=article.getLink();
		shareContent="「"+shareTitle+"」"+"全文阅读："+shareHtml+" "+"(分享自@示例账号)";
		imagePath=DownLoaderDir.cacheDir
                + MD5Util.getMD5String(article.getImage())+".1";
		imageUrl=article.getImage();
	}
	
	public void loadLocalArticle(){
		// With no article or empty content, shows the no-data panel if a network exists and the
		// no-network panel otherwise; otherwise renders the article.
		ll_loading.setVisibility(View.GONE);
		if (article == null || TextUtils.isEmpty(article.getContent())) {
			if(NetWorkUtil.isNetworkAvailable(context)){
				ll_noData.setVisibility(View.VISIBLE);
			}else{
				ll_noNet.setVisibility(View.VISIBLE);
			}
		}else{
			webView.setVisibility(View.VISIBLE);
			loadArticle();
		}
	}
	
	private void updateArticleContent() {
		// Posts uid, which and aid to getArticleContent. On success, the server article replaces
		// the current one before any check. If its content is empty, loadLocalArticle runs on this
		// server object and shows a no-data or no-network panel. Otherwise the article is saved to
		// the store and rendered. On failure, a server message is shown while the network is up,
		// and the stored copy is rendered when it is down.
		RequestParams params = new RequestParams();
		params.put("uid",
				"" + SharedPreferencesUtil.getInt("uid", context));
		params.put("which", "" + which);
		params.put("aid", "" + articleId);
		NetUtils.getAsync().post(
				CommonValue.mainPage + "getArticleContent", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonData) {
						ll_noNet.setVisibility(View.GONE);
						ll_loading.setVisibility(View.GONE);
						Log.d("jsonData", jsonData);
						Result result = new Gson().fromJson(
								jsonData, Result.class);
						article = result.getResult().getArticle();
						if (which == 5) {
							article.setType("note");
							article.setAuthor(author);
						}
						if (TextUtils.isEmpty(article.getContent())) {
							loadLocalArticle();
						} else {
							webView.setVisibility(View.VISIBLE);
							ll_noData.setVisibility(View.GONE);
							ArticleManager.getInstance(context)
									.saveArticleContent(article,
											article.getAid());
							loadArticle();
						}
					}

					@Override
					public void onFailure(Throwable throwable, String s) {
						ll_loading.setVisibility(View.GONE);
						if(NetWorkUtil.isNetworkAvailable(context)){
							showNoServerMsg();
						}else{
							loadLocalArticle();
						}
					}

				});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_article, menu);
		MenuItem  likeItem= menu.findItem(R.id.menu_like);
		MenuItem shareItem=menu.findItem(R.id.menu_share);
		MenuItem replyItem=menu.findItem(R.id.menu_reply);
		ShareActionProvider shareActionProvider=(ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);
		shareActionProvider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openShareDialog();
			}
		});
		likeActionProvider=(LikeActionProvider)MenuItemCompat.getActionProvider(likeItem);
		replyActionProvider=(ReplyActionProvider)MenuItemCompat.getActionProvider(replyItem);
		replyActionProvider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToCommentPage();
			}
		});
		likeActionProvider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isOnClick){
					if(SharedPreferencesUtil.getBoolean("loginState", context) && SharedPreferencesUtil.getInt("uid", context)>0){
						updateFavState(article.getFav());
					}else{
						showMsg("请先登录!");
					}
				}
				
			}
		});
		return true;
	}
	
	private void updateFavState(final int favState) {
		// Sends the favourite state from before the tap. On success, the local state flips: fav 0
		// with 7 likes becomes fav 1 with 8 likes and the liked icon, and both values are written
		// to the store.
		RequestParams params = new RequestParams();
		params.put("aid", "" + articleId);
		params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
		params.put("favState", "" + favState);
		params.put("which", "" + which);
		NetUtils.getAsync().post(context, CommonValue.updateFavUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						isOnClick = true;
					}

					@Override
					public void onFinish() {
						isOnClick = false;
					}

					@Override
					public void onSuccess(String jsonResult) {
						Result result = new Gson().fromJson(jsonResult,
								Result.class);
						OperationInfo operationInfo = new OperationInfo();
						if (result.getFlag().equals("success")) {
							int favState;
							if(article.getFav()==1){
								favState=0;
								article.setLikeCount(article.getLikeCount()-1); 
							}else{
								favState=1;
								article.setLikeCount(article.getLikeCount()+1);
							}
							if(likeActionProvider!=null){
								likeActionProvider.setIcon(favState==0?R.drawable.ic_menu_like:R.drawable.ic_menu_liked);
								likeActionProvider.setLikeNum(article.getLikeCount()); 
							}
							showMsg(favState==0?"取消收藏！":"收藏成功");
							article.setFav(favState);
							ArticleManager.getInstance(context)
									.updateFavState(favState, articleId, which);
							ArticleManager.getInstance(context)
									.updateLikeCount(article.getLikeCount(), articleId, which);
						}else{
							showMsg(operationInfo.getOperationResult());
						}
					}

					@Override
					public void onFailure(Throwable throwable, String s) {
						super.onFailure(throwable, s);
					}
				});
	}

	public void openShareDialog(){
		// Each target first dismisses the dialog and refreshes the share fields through toShare.
		// An empty cover URL is replaced by CommonValue.shareUrl, which only the QQ branch uses.
		// Weibo gets the cached cover when that file exists and text only otherwise. WeChat uses
		// flag 0 for a chat and 1 for the timeline. Qzone receives every inline image URL.
		ShareUtil.openShareDialog(this, new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				ShareUtil.dialog.dismiss();
				toShare();
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = CommonValue.shareUrl;
				}
				switch (v.getId()) {
				case R.id.ll_sina:
					if (!TextUtils.isEmpty(imagePath)
							&& new File(imagePath).exists()) { 
						sendMessage(shareContent,imagePath);
					} else {
						sendSingleMessage(shareContent);
					}
					break;
				case R.id.ll_wechat:
					wechatShare(
							0,
							shareTitle,
							shareSummary(loadContent),
							shareHtml, imagePath);
					break;
				case R.id.ll_friends:
					wechatShare(
							1,
							shareTitle,
							shareSummary(loadContent),
							shareHtml, imagePath);
					break;
				case R.id.ll_qq:
					shareToQQ(shareTitle,
							shareContent, shareHtml, imageUrl);
					break;
				case R.id.ll_qzone:
					ArrayList<String> list = new ArrayList<String>();
					for (Cover cover : images) {
						list.add(cover.getUrl());
					}
					shareToQzone(shareTitle,shareContent,
							shareHtml,list);
					break;
				case R.id.ll_more:
					ShareUtil.shareMore(context, shareContent,imagePath);
					break;
				default:
					break;
				}
			}
		});
	}

	// plain text of the article, cut to at most 25 characters
	private String shareSummary(String html) {
		String text = HtmlUtil.delHTMLTag(html);
		// For example, 30 characters of plain text are cut to their first 25.
		return text.length() > 25 ? text.substring(0, 25) : text;
	}
	
	protected void shareToQQ(String title,
			String content, String link, String imgUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", link);
		params.putString("imageUrl", imgUrl);
		params.putString("appName",
				this.getString(R.string.app_name));
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}

	protected void shareToQzone(String title,
			String content, String link, ArrayList<String> imgUrls) {
		Bundle params = new Bundle();
		params.putString("req_type", "1");
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", link);
		params.putStringArrayList("imageUrl", imgUrls);
		mTencent.shareToQzone(this, params, new BaseUiListener());
	}
	

	
	protected void wechatShare(int flag, String title,
			String content, String link, String imgPath) {

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = link;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webPage;
		msg.title = title;
		msg.description = content;
		Bitmap bmp;
		if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
			bmp = BitmapUtil.convertToBitmap(imgPath, 100, 100);
		} else {
			bmp = BitmapUtil.readBitMap(context, R.drawable.appicon);
		}
		if (bmp != null) {
			msg.thumbData = Util.bmpToByteArray(bmp, true);
			bmp.recycle();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Adds the current milliseconds to the type, such as "webpage" followed by the time, so
		// requests made in different milliseconds get distinct ids.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	protected void sendMessage(String content, String imgPath) {
		// With share type 1 and a Weibo app that supports the API, a reported level of at least
		// 10351 sends text plus image, and a lower level sends text only. Exceptions are printed.
		// Without API support, the share goes through a plain Android intent aimed at the Weibo
		// package.
		if (mShareType == 1) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					try {
						sendMultiMessage(content, imgPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					sendSingleMessage(content);
				}
			} else {
				shareToWeibo(content, imgPath);
			}

		} else if (mShareType == 2) {
			sendMultiMessage(content, imgPath);
		}

	}

	private void shareToWeibo(String content, String imagePath) {
		// Wraps the single image file in a list for shareAll.
		List<File> images = new ArrayList<File>();
		images.add(new File(imagePath));
		shareAll(content, images, "com.sina.weibo");
	}
	
	private void shareAll(String msgText, List<File> images, String packageName) {
		// Builds an ACTION_SEND_MULTIPLE intent with the image URIs, text and subject, and looks
		// among the matching activities for one from the given package. If none is found, the
		// toast text is shown; it is non-empty only for the Weibo package. Otherwise the intent is
		// sent to that activity, with read permission granted for the URIs.
		String toastMsg = "";
		if (packageName.equals("com.sina.weibo")) {
			toastMsg = "您尚未安装微博程序！";
		} 
		ArrayList<Uri> picUriList = new ArrayList<Uri>();
		for (File picFile : images) {
			Uri picUri = ShareUtil.fileUri(context, picFile);
			picUriList.add(picUri);
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, picUriList);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Koushao");
		List<ResolveInfo> matches = context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		ResolveInfo info = null;
		for (ResolveInfo each : matches) {
			String pkgName = each.activityInfo.applicationInfo.packageName;
			if (packageName.equals(pkgName)) {
				info = each;
				break;
			}
		}
		if (info == null)
			showMsg(toastMsg);
		else {
			intent.setClassName(packageName, info.activityInfo.name);
			context.startActivity(intent);
		}
	}
	
	private void sendMultiMessage(String content, String imagePath) {
		// The text is always attached. decodeFile returns null for a missing or unreadable file,
		// and then the message is text only. With type 2, the request carries auth info and the
		// stored token, or an empty token when none is stored, and a completed authorization saves
		// the new token.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		weiboMessage.textObject = textObject;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
			bitmap.recycle();
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		if (mShareType == 1) {
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == 2) {
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token,
					new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
						}

						@Override
						public void onComplete(Bundle bundle) {
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);
							showMsg("授权成功！");
						}

						@Override
						public void onCancel() {
							showMsg("取消授权！");
						}
					});
		}

	}

	private void sendSingleMessage(String content) {
		// Text-only Weibo share, identified by the current milliseconds.
		WeiboMessage weiboMessage = new WeiboMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		weiboMessage.mediaObject = textObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(this, request);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: ok, 1: cancelled, 2: failed
		switch (baseResp.errCode) {
		case 0:
			showMsg("分享成功");
			break;
		case 1:
			showMsg("");
			break;
		case 2:
			showMsg("分享失败");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Completion is forwarded to doComplete, which does nothing here; errors and cancels are
	 * ignored.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		protected void doComplete(Object values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}
	
	private void goToCommentPage() {
		// Passes the article's aid and the which value on to CommentActivity.
		Intent intent=new Intent(ArticleActivity.this,CommentActivity.class);
		intent.putExtra("aid", article.getAid());
		intent.putExtra("which", which);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Messages the image loader already queued are then ignored by the handler.
		stopThread = true;
		handler.removeCallbacks(null);
		EventBus.getDefault().unregister(this);
		mAnimation=null;
		mAnimation2=null;
	}
	
	//动画
	private Animation mAnimation = null;
	private Animation mAnimation2 = null;
	
	/**
	 * For each Cover, a cached file only triggers a notification. Otherwise the parent directory
	 * is created, the URL is streamed into the file in 3072-byte chunks, and a notification
	 * follows. An exception skips that image and the loop moves on.
	 */
	class Imageloader extends AsyncTask<Void, Cover, Cover> {
		@Override
		protected Cover doInBackground(Void... params) {
			for(Cover image:images){
				try {
				File imgfile = new File(image.getPath());
                //若该文件存在
                if (imgfile.exists()) {
                	onProgressUpdate(image);
                    continue;
                }
                if(!imgfile.getParentFile().exists()){
                	imgfile.getParentFile().mkdirs();
                }
                URL imgUrl=new URL(image.getUrl());
				BufferedInputStream bis = new BufferedInputStream(imgUrl.openStream());
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgfile));
				byte[] bytes = new byte[1024*3];
				int len;
				while (true) {
					len = bis.read(bytes);
					if (len == -1)
						break;
					bos.write(bytes, 0, len);
				}
				bis.close();
				bos.close();
				onProgressUpdate(image);
				} catch (Exception e) {
					
				}
			}
			return null;
		}

		@SuppressLint("NewApi")
		protected void onProgressUpdate(Cover image) {
			Message msg = new Message();
	        msg.obj = image;
	        msg.what = 273;
	        handler.sendMessage(msg);
		}
	}
	
public class JavaScripdtObject {

		public void singleTap() {
		}

		@JavascriptInterface
		public void log(String logStr) {
			
		}

		@JavascriptInterface
		public void ScanPicture(String index) {
			// The page passes a 1-based index as text, so "2" opens the second Cover at position
			// 1. A non-numeric value makes Integer.valueOf throw NumberFormatException.
			int position=Integer.valueOf(index);
			Intent intent = new Intent(context,ArticlePicActivity.class);
			intent.putExtra("images", (ArrayList<Cover>) images);
			intent.putExtra("aid", articleId);
			intent.putExtra("which", which);
			intent.putExtra("position", position-1);
			// Uses the share fields that toShare sets.
			String shareContent="「"+shareTitle+"」"+"全文阅读："+shareHtml+" "+"(分享自@示例账号)";
			intent.putExtra("shareContent",shareContent);
			intent.putExtra("type",0);
			startActivity(intent);
		}
	}
}
