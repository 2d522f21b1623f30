/*
 * Holds process-wide state for the app: a static self reference, the Volley request queue, an
 * upload manager, the current Weiyu object, a visibility flag and a static activity list. onCreate
 * trims stored read records, starts push and configures both image loaders. It also refreshes the
 * catalogue from the server at most once a day and copies three remote config URLs into shared
 * preferences. Activities reach the queue through getHttpQueues and the instance through
 * getInstance, so both are null until onCreate has run.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Catalog;
import UmModel.QueryResult;
import UmModel.Weiyu;

import UmSqlite.ArticleManager;

import PrideVel.SharedPreferencesUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.PushManager;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiniu.android.storage.UploadManager;
import com.solradex.common.qiniu.ImageUploader;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	public static MyApplication myApplication;
	public static RequestQueue queues;
	public static UploadManager uploadManager;
    public Weiyu weiyu;
    public Context context;
	public static final String UPDATETIME = "updateCatalogTime";
	/**
	 * 86,400,000 ms, which fits in an int.
	 */
	public static final int ONEDAY=24*60*60*1000;
    public boolean visible;
    public static List<Activity> radioActivities=new ArrayList<Activity>();
	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		context=this;
		uploadManager = ImageUploader.manager();
		// The queue is created before updateCatalog below posts to it.
		queues = VolleyRequest.getRequestQueue(getApplicationContext());
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		loadImageCache();	
		//删除数据库中多余储存的已读缓存
		ArticleManager.getInstance(myApplication).deleteMoreRadio();
		ArticleManager.getInstance(myApplication).deleteMoreArticle(1);
		ArticleManager.getInstance(myApplication).deleteMoreArticle(3);
		ArticleManager.getInstance(myApplication).deleteMoreArticle(4);
		    //推送
			PushManager.getInstance().initialize(this.getApplicationContext());

		//图片加载
			ImageLoaderConfiguration.Builder builder= new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory();
			// LIFO serves the most recently requested images first, and the lowered thread
			// priority keeps decoding behind UI work.
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			ImageLoaderConfiguration config=builder.build();
			ImageLoader.getInstance().init(config);
	        //获取分类
             long now=System.currentTimeMillis();
             long updateCatalogTime= SharedPreferencesUtil.getLong(UPDATETIME,this);
             // For example, a refresh 25 hours ago (90,000,000 ms) triggers an update and one 23
             // hours ago does not.
             if(now-updateCatalogTime>ONEDAY){
            	 updateCatalog();
             }
            //获取友盟配置动态url
		  String umei_url = MobclickAgent.getConfigParams(this, "umei_url");
		  // Only non-empty values overwrite the stored URL, so an earlier value survives when the
		  // remote config lacks the key.
		  if(!TextUtils.isEmpty(umei_url)){
			  SharedPreferencesUtil.putString("umei_url", umei_url, context);
		  }

		  String same_url = MobclickAgent.getConfigParams(this, "same_url");
		  if(!TextUtils.isEmpty(same_url)){
			  SharedPreferencesUtil.putString("same_url",same_url,context);
		  }
		  String umei_img_url = MobclickAgent.getConfigParams(this, "umei_img_url");
		  if(!TextUtils.isEmpty(umei_img_url)){
			  SharedPreferencesUtil.putString("umei_img_url", umei_img_url, context);
		  }
		super.onCreate();
	}
    
	public  void updateCatalog(){
		Map<String, String> param = new HashMap<String, String>();
		// Tagged "updateCatalog", so an activity's onStop, which cancels by class name, does not
		// cancel it.
		VolleyRequest.RequestPost(context, CommonValue.getCatalogUrl,
				"updateCatalog", param, new VolleyInterface(context) {
					@Override
					public void onLoadingStart() {
					}

					@Override
					public void onMySuccess(String result) {
						Gson gson = new Gson();
						QueryResult qr;
						try {
							qr = gson.fromJson(result,
									QueryResult.class);
						} catch (JsonParseException e) {
							// Malformed JSON is ignored and the stored timestamp is left alone, so
							// the next launch tries again.
							return;
						}
						if (qr != null && qr.getCode() == 200) {
							List<Catalog> catalogs = qr.getCatalogs();
							if (catalogs != null && catalogs.size() > 0) {
								// The timestamp is saved only when a non-empty list arrives. The
								// old catalogue is then deleted and rebuilt entry by entry, so an
								// empty response keeps the old one.
								SharedPreferencesUtil.putLong(UPDATETIME, System.currentTimeMillis(),context);
								ArticleManager.getInstance(context).delectCatalog();
								for (Catalog catalog : catalogs) {
									ArticleManager.getInstance(context).saveCatalog(catalog);
								}
							}
						}

					}

					@Override
					public void onMyError(VolleyError error) {
					
					}

					@Override
					public void onLoadingFinish() {
					}

				});

	}
	private void loadImageCache() {
		String imageCacheDir=DownLoaderDir.cacheDir;
		File cacheDir = new File(imageCacheDir);
		// The directory must exist before the OkHttp downloader uses it as Picasso's disk cache.
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		Picasso picasso = new Picasso.Builder(this)
				.downloader(new OkHttpDownloader(cacheDir))
				.build();
		// This must run before any other code gets the default Picasso singleton, or Picasso
		// throws.
		Picasso.setSingletonInstance(picasso);
	}
	public static MyApplication getInstance() {
		return myApplication;
	}
	
	public static RequestQueue getHttpQueues(){
		return queues;
	}

	public Weiyu getWeiyu() {
		return weiyu;
	}

	public void setWeiyu(Weiyu weiyu) {
		this.weiyu = weiyu;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	
}
