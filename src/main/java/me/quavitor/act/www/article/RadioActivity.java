/*
 * Plays one radio article through MusicPlayerService and lets the user favourite, comment on,
 * download and share it. initData loads the article from the extras or the local database, then
 * starts the service or restores saved play state. After that, the controls reach the service only
 * through broadcasts on one reused Intent, and a receiver registered in onResume mirrors the
 * service's status back. Previous and next open a new instance for the neighbouring position and
 * finish every instance in radioActivities. The share dialog routes each choice to the Weibo,
 * WeChat, QQ or Qzone clients made in InitShareData, or to ShareUtil.shareMore.
 */
package me.quavitor.act.www.article;

import EventMode.CommentCountEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Article;
import UmModel.OperationInfo;
import UmModel.Result;

import UmSqlite.ArticleManager;

import PrideVel.AccessTokenKeeper;
import PrideVel.BitmapUtil;
import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.FormatHelper;
import PrideVel.NetWorkUtil;
import PrideVel.ShareUtil;
import PrideVel.SharedPreferencesUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solradex.common.share.WeChatShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.MyApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.login.LoginActivity;

import umservice.MusicPlayerService;
import umservice.SystemDownloadService;

/**
 * Implements IWeiboHandler.Response so that Weibo share results passed to handleWeiboResponse come
 * back through onResponse.
 */
public class RadioActivity extends BaseActivity implements IWeiboHandler.Response {
    private RelativeLayout rl_download, rl_share, rl_comment, rl_fav;
    private TextView date, content, title, nowTime, allTime;
    /**
     * Id of the shown article; it is also the preference key for saved seek progress, and it is
     * compared with "playAid" to tell whether the service is playing this article.
     */
    private int aid;
    private ImageView picture, iv_pre, iv_next, iv_play, iv_fav, ic_down;
    private Article article;
    private SeekBar playSeekBar;
    private String imageUrl;
    /**
     * isPlay means the service holds this article and isPause that it is paused; isNowPlaying
     * gates every branch of ChangeReceiver, so a screen for another article ignores the service's
     * broadcasts.
     */
    private boolean isPlay, isNowPlaying, isPause;

    private String shareHtml, shareTitle, shareContent, imagePath;
    private IWXAPI api;

    private Tencent mTencent;
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Selects the Weibo path: 1 sends through the installed client, 2 sends with an authorisation
     * step that uses a stored access token.
     */
    private int mShareType = 1;
    private String author;
    /**
     * Sent as "which" alongside aid to the database, the fav request and the comment page.
     */
    private int which = 2;
    /**
     * Position of this article in the list read by getRadioAid; toSelf moves it by one to find the
     * neighbour.
     */
    private int pos;
    private int mParallaxImageHeight;
    /**
     * isSeek is true only while the user drags the seek bar during playback; isOnClick blocks fav
     * taps while a fav request is in flight.
     */
    private boolean isSeek, isOnClick;
    /**
     * One Intent is reused for every broadcast to the service, so extras such as PROGRESS,
     * musicPath or aid stay on it and ride along with later broadcasts until they are removed.
     */
    private Intent broadcastIntent;
    private Intent service, downLoadService;

    /**
     * Copies the service's status broadcasts into the play button, the time labels and the seek
     * bar; each branch applies only when isNowPlaying is set.
     */
    private BroadcastReceiver ChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.musicplay.ispause") && isNowPlaying) {
                iv_play.setImageResource(R.drawable.ic_play); //按钮图片
                isPause = true;

            } else if (action.equals("com.musicplay.isstart") && isNowPlaying) {
                isPlay = true;
                isNowPlaying = true;
                // The duration arrives with "isstart" and becomes both the seek bar maximum and
                // the total time label; a missing extra gives 0.
                int duration = intent.getIntExtra("duration", 0);
                playSeekBar.setMax(duration);
                String time = FormatHelper.formatDuration(duration);
                allTime.setText(time);
                playSeekBar.setMax(duration);
                iv_play.setImageResource(R.drawable.ic_pause);
            } else if (action.equals("com.musicplay.action.UPDATEPROGRESS") && isNowPlaying) {
                int currentPosition = intent.getIntExtra("currentPosition", 0);
                // Positions beyond the current maximum are dropped, so the bar and label never go
                // past the maximum set from the duration.
                if (currentPosition <= playSeekBar.getMax()) {
                    // Setting progress here also fires onProgressChanged, which saves the position
                    // and may broadcast PROGRESS.
                    playSeekBar.setProgress(currentPosition);
                    String time = FormatHelper.formatDuration(currentPosition);
                    nowTime.setText(time);
                }
            } else if (action.equals("com.musicplay.isstop") && isNowPlaying) {
                iv_play.setImageResource(R.drawable.ic_play); //按钮图片
                // A stop resets the clock and clears isPlay, so the next play tap sends JUMP
                // instead of PLAY.
                nowTime.setText("00:00");
                isPlay = false;
                isPause = false;
            } else if (action.equals("com.musicplay.isplay") && isNowPlaying) {
                iv_play.setImageResource(R.drawable.ic_pause); //按钮图片
                isPause = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio);
        // Registers this instance so that toSelf can finish every open radio screen when it
        // switches articles; onDestroy removes it.
        MyApplication.getInstance().radioActivities.add(this);
        EventBus.getDefault().register(this);
        // initView must run before initEvent because the listeners attach to the views it looks
        // up; broadcastIntent, which those listeners use, is created in initData.
        initView();
        InitShareData();
        initEvent();
        initData();
    }

    /**
     * Creates each share client at most once; the null checks keep a repeated call from creating
     * and registering it again.
     */
    public void InitShareData() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp();
            // Passes the launching intent so that a Weibo result delivered with it reaches
            // onResponse.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Runs on the main thread when a CommentCountEvent is posted, and stores the loaded article's
     * comment count plus one for this aid and which.
     */
    public void onEventMainThread(CommentCountEvent event) {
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
        rl_download = (RelativeLayout) findViewById(R.id.rl_download);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        rl_fav = (RelativeLayout) findViewById(R.id.rl_fav);
        iv_play = (ImageView) findViewById(R.id.iv_play_btn);
        iv_fav = (ImageView) findViewById(R.id.iv_fav);
        iv_pre = (ImageView) findViewById(R.id.iv_pre);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        ic_down = (ImageView) findViewById(R.id.ic_down);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP keeps the arrow's shape and paints it in the main text colour for the close
        // button.
        upArrow.setColorFilter(getResources().getColor(R.color.main_text_color), PorterDuff.Mode.SRC_ATOP);
        ic_down.setImageDrawable(upArrow);
        // The cover is a square whose side is the screen width minus the pixel size DensityUtil
        // gives for 40 dp; for example, a width of 1080 and 120 px for 40 dp gives a 960 by 960
        // image.
        mParallaxImageHeight = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(context, 40);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mParallaxImageHeight, mParallaxImageHeight);
        picture.setLayoutParams(lp);
        playSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        // Translucent status and navigation bars are requested only on KitKat and later, where
        // those flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void initEvent() {
        iv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSelf(1);
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSelf(2);
            }
        });
        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a fav request is in flight, so only one request toggles
                // the state at a time.
                if (!isOnClick) {
                    updateFavState(article.getFav());
                }
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog();
            }
        });
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored uid above 0 counts as signed in; otherwise the login screen opens
                // instead of the comments.
                if (SharedPreferencesUtil.getInt("uid", context) > 0) {
                    goToCommentPage();
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });
        rl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    showNoNetMsg();
                } else {
                    // The download service gets the audio link, the title as its name and flag 3;
                    // without a network nothing is started.
                    downLoadService = new Intent(RadioActivity.this, SystemDownloadService.class);
                    downLoadService.putExtra("path", article.getLink());
                    downLoadService.putExtra("name", article.getTitle());
                    downLoadService.putExtra("flag", 3);
                    startService(downLoadService);
                }
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the service already holds this article, the tap toggles between pause and
                // play by broadcast; otherwise it marks this screen as the playing one, so the
                // receiver accepts updates, and asks the service to jump here.
                if (isPlay) {
                    if (isPause) {
                        iv_play.setImageResource(R.drawable.ic_pause);
                        broadcastIntent.setAction("com.musicplay.action.PLAY");
                        // A seek may have left PROGRESS on the shared intent; removing it keeps
                        // that older position from being sent with this resume.
                        broadcastIntent.removeExtra("PROGRESS");
                        isPause = false;
                    } else {
                        iv_play.setImageResource(R.drawable.ic_play);
                        broadcastIntent.setAction("com.musicplay.action.PAUSE");
                        isPause = true;
                    }
                    sendBroadcast(broadcastIntent);
                } else {
                    isNowPlaying = true;
                    playNewMusic();
                }
            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags during playback, every change broadcasts PAUSE; the new
                // position is sent only when the drag ends.
                if (isSeek) {
                    broadcastIntent.setAction("com.musicplay.action.PAUSE");
                    sendBroadcast(broadcastIntent);
                } else {
                    // Other changes, including those the receiver makes, update the time label and
                    // save the position under the aid key, for example "42" for aid 42; when the
                    // service status is 2, PROGRESS is broadcast as well.
                    String time = FormatHelper.formatDuration(progress);
                    nowTime.setText(time);
                    SharedPreferencesUtil.putInt(String.valueOf(aid), progress, context);
                    if (isNowPlaying && MusicPlayerService.status == 2) {
                        broadcastIntent.setAction("com.musicplay.action.PROGRESS");
                        sendBroadcast(broadcastIntent);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A drag counts as a seek only when the service status is 3 and this screen is the
                // playing one.
                isSeek = MusicPlayerService.status == 3 && isNowPlaying;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isSeek) {
                    isSeek = false;
                    // On release, PLAY is broadcast with the chosen position in PROGRESS, which
                    // stays on the shared intent until the next resume tap removes it.
                    int progress = seekBar.getProgress();
                    broadcastIntent.setAction("com.musicplay.action.PLAY");
                    broadcastIntent.putExtra("PROGRESS", progress);
                    String time = FormatHelper.formatDuration(progress);
                    nowTime.setText(time);
                    sendBroadcast(broadcastIntent);
                }
            }
        });
    }

    @Override
    public void initData() {
        broadcastIntent = new Intent();
        String type = "";
        Bundle bundle = getIntent().getExtras();
        // Without extras, aid and pos stay 0 and type stays empty, so the article is looked up in
        // the database.
        if (bundle != null) {
            aid = bundle.getInt("aid");
            pos = bundle.getInt("pos");
            type = bundle.getString("type", "");
        }

        // Favourites pass the whole article as a serializable extra; other callers pass only aid,
        // and the article is read from the local database.
        if (type.equals("fav")) {
            article = (Article) bundle.getSerializable("article");
        } else {
            article = ArticleManager.getInstance(context).selectOneRadio(aid);
        }

        author = article.getAuthor();
        title.setText(article.getTitle());
        // Single line, marquee ellipsizing, horizontal scrolling and a repeat limit of -1 make a
        // long title scroll without end.
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setHorizontallyScrolling(true);
        title.setMarqueeRepeatLimit(-1);
        date.setText(author + "  " + DateTimeUtil.strToDate(article.getDate()));
        nowTime.setText("00:00");
        content.setText(article.getContent());

        ImageLoader.getInstance().displayImage(article.getImage(), picture, CommonValue.roundOptions);

        // When the service status is 1 the service is started for this article; otherwise state is
        // restored by comparing the saved "playAid" with aid.
        if (MusicPlayerService.status == 1) {
            //启动服务，开始音乐
            startPlayMusic();
        } else {
            int nowPlayAid = SharedPreferencesUtil.getInt("playAid", context);
            isPlay = isNowPlaying = nowPlayAid == aid;
            if (isPlay) {
                // The duration saved under "maxProgress" plus the aid, for example
                // "maxProgress42", restores the total time and the seek bar maximum without
                // waiting for an isstart broadcast.
                int maxProgress = SharedPreferencesUtil.getInt("maxProgress" + aid, context);
                allTime.setText(FormatHelper.formatDuration(maxProgress));
                playSeekBar.setMax(maxProgress);
                if (MusicPlayerService.status == 2) {
                    isPause = true;
                    iv_play.setImageResource(R.drawable.ic_pause);
                }else {
                    isPause = false;
                    iv_play.setImageResource(R.drawable.ic_pause);
                }
            } else {
                iv_play.setImageResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered for the five status actions the handlers above expect, and is
        // removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.musicplay.ispause");
        filter.addAction("com.musicplay.isplay");
        filter.addAction("com.musicplay.isstart");
        filter.addAction("com.musicplay.isstop");
        filter.addAction("com.musicplay.action.UPDATEPROGRESS");
        registerReceiver(ChangeReceiver, filter);
    }

    private void startPlayMusic() {
        // The service gets the title, link and aid; isNowPlaying is then set so that the receiver
        // accepts its broadcasts.
        service = new Intent(this, MusicPlayerService.class);
        service.putExtra("musicName", article.getTitle());
        service.putExtra("musicPath", article.getLink());
        service.putExtra("aid", aid);
        startService(service);
        isNowPlaying = true;
    }

    private void playNewMusic() {
        // JUMP carries the same title, link and aid as startPlayMusic but reaches an already
        // running service by broadcast; these extras then stay on the shared intent.
        broadcastIntent.setAction("com.musicplay.action.JUMP");
        broadcastIntent.putExtra("musicName", article.getTitle());
        broadcastIntent.putExtra("musicPath", article.getLink());
        broadcastIntent.putExtra("aid", aid);
        sendBroadcast(broadcastIntent);
    }

    /**
     * 打开分享dialog
     */
    public void openShareDialog() {
        // Before each share, toShare refreshes the title, link, text and image fields from the
        // article, and an empty image URL falls back to CommonValue.shareUrl.
        ShareUtil.openShareDialog(this, new View.OnClickListener() {
            public void onClick(View v) {
                ShareUtil.dialog.dismiss();
                toShare();
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = CommonValue.shareUrl;
                }
                switch (v.getId()) {
                    case R.id.ll_sina:
                        // Weibo gets the text plus the cached cover file when that file exists on
                        // disk, and the text alone otherwise.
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
                        String desc = article.getContent();
                        // Moments get at most the first 25 characters of the content; for example,
                        // 40 characters are cut to 25 and 10 are sent whole.
                        wechatShare(1, shareTitle, desc.length() > 25 ? desc.substring(0, 25) : desc, shareHtml, imagePath);
                        break;
                    case R.id.ll_qq:
                        // QQ and Qzone take the image as a URL, while Weibo and WeChat use the
                        // local cached file.
                        shareToQQ(shareTitle, shareContent, shareHtml, imageUrl);
                        break;
                    case R.id.ll_qzone:
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        imgUrlList.add(imageUrl);
                        shareToQzone(shareTitle, shareContent, shareHtml, imgUrlList);
                        break;
                    case R.id.ll_more:
                        ShareUtil.shareMore(context, shareContent, imagePath);
                        break;
                }
            }
        });
    }

    protected void shareToQQ(String title, String summary, String url, String imgUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);// 图文
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("imageUrl", imgUrl);// 图片地址
        params.putString("appName", getString(R.string.app_name));// 应用名称
        // The outcome comes back to a new BaseUiListener.
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    protected void shareToQzone(String title, String summary, String url, ArrayList<String> imgUrls) {
        final Bundle params = new Bundle();
        // Unlike shareToQQ, Qzone gets req_type as a string and the image as a list of URLs.
        params.putString("req_type", "1");
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putStringArrayList("imageUrl", imgUrls);
        mTencent.shareToQzone(this, params, new BaseUiListener());
    }

    protected void wechatShare(int flag, String title, String desc, String url, String thumbPath) {
        Bitmap thumb;
        // A cached thumbnail file is decoded at 100 by 100 through BitmapUtil; without one, the
        // app icon is used.
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            thumb = BitmapUtil.convertToBitmap(thumbPath, 100, 100);
        } else {
            thumb = BitmapUtil.readBitMap(context, R.drawable.appicon);
        }
        // The old SDK's Util.bmpToByteArray has no served twin: the current WeChatShare encodes the
        // thumbnail and sends the web page. Flag 0 sends to a chat session, any other value to the timeline.
        WeChatShare.regToWx(context, "YOUR_WECHAT_APP_ID").setWhere(flag == 0 ? 0 : 1).setType(WeChatShare.TYPE_WEBPAGE)
                .addUrl(url).addTitle(title).addDescription(desc).addImage(thumb).share();
        // The thumbnail is recycled as soon as share() returns.
        if (thumb != null) {
            thumb.recycle();
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, for example "img" followed by the
        // millis; a null type yields the millis alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 向微博客户端分享数据
     */
    protected void sendMessage(String content, String vImgPath) {
        // With type 1, an installed client whose supported API level is at least 10351 gets the
        // text-and-image request and a lower level gets text only; with no supporting client, the
        // image goes to the Weibo package through the system share sheet. Type 2 always sends the
        // multi message.
        if (mShareType == 1) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                if (supportApi >= 10351) {
                    try {
                        sendMultiMessage(content, vImgPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    sendSingleMessage(content);
                }
            } else {
                shareToWeibo(content, vImgPath);
            }
        } else if (mShareType == 2) {
            sendMultiMessage(content, vImgPath);
        }
    }

    private void shareToWeibo(String content, String vImgPath) {
        List<File> listFile = new ArrayList<>();
        // A File is built from vImgPath directly; from the share dialog this path is taken only
        // after that file was found on disk.
        listFile.add(new File(vImgPath));
        shareAll(content, listFile, "com.sina.weibo");
    }

    private void shareAll(String content, List<File> list, String pkg) {
        String appName = "";
        // Only the Weibo package has a not-installed message; for any other package appName stays
        // empty.
        if (pkg.equals("com.sina.weibo")) {
            appName = "您尚未安装微博程序！";
        }
        //构造uri
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File f : list) {
            // Each file becomes a content URI through ShareUtil.fileUri, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read them.
            Uri u = ShareUtil.fileUri(context, f);
            imageUris.add(u);
        }
        //构造intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Koushao");
        //获取resolver
        PackageManager pm = context.getPackageManager();
        // Among the activities that accept this multi-image send, the first one from the requested
        // package is chosen and targeted by class name; if none matches, the not-installed message
        // is shown instead.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo ri = null;
        for (ResolveInfo info : resInfo) {
            String packname = info.activityInfo.applicationInfo.packageName;
            if (pkg.equals(packname)) {
                ri = info;
                break;
            }
        }
        //分析结果
        if (ri == null) {
            showMsg(appName);
        } else {
            shareIntent.setClassName(pkg, ri.activityInfo.name);
            context.startActivity(shareIntent);
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage(String content, String vImgPath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = content;
        weiboMessage.textObject = textObject;

        // A file that cannot be decoded leaves the message text-only; the bitmap is recycled once
        // it has been set on the image object.
        Bitmap bitmap = BitmapFactory.decodeFile(vImgPath);
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
            bitmap.recycle();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        if (mShareType == 1) {
            mWeiboShareAPI.sendRequest(this, request);
        } else if (mShareType == 2) {
            // Type 2 sends with AuthInfo, the stored access token (empty when none is stored) and
            // a listener that saves the new token once authorisation completes.
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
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
     */
    private void sendSingleMessage(String content) {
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
        // Code 0 shows a success message and code 2 a failure message.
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
        }
    }

    private void toShare() {
        // Rebuilds every share field from the current article: shareContent is the title in corner
        // brackets, the link and a fixed attribution. imagePath joins DownLoaderDir.cacheDir with
        // generate's result for the image URL, so the local cover is found only if it was cached
        // under that name.
        shareTitle = article.getTitle();
        shareHtml = article.getLink();
        shareContent = "「" + shareTitle + "」全文阅读：" + shareHtml + " (分享自@优美时光)";
        imagePath = DownLoaderDir.cacheDir + generate(article.getImage());
        imageUrl = article.getImage();
    }

    private void goToCommentPage() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("aid", article.getAid());
        intent.putExtra("which", which);
        startActivity(intent);
    }

    private void updateFavState(int favState) {
        // Sends the current fav state with aid, uid and which; only on a success flag is the local
        // state flipped.
        Map<String, String> params = new HashMap<>();
        params.put("aid", "" + aid);
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        params.put("favState", "" + favState);
        params.put("which", "" + which);
        VolleyRequest.RequestPost(context, CommonValue.updateFavUrl, "updateFavState", params, new VolleyInterface(context) {
            @Override
            public void onMySuccess(String jsonData) {
                Result result = new Gson().fromJson(jsonData, Result.class);
                OperationInfo operationInfo = new OperationInfo();
                if (result.getFlag().equals("success")) {
                    int actionFavState = 0;
                    // On success, the state flips and the like count follows, for example fav 1
                    // with 10 likes becomes fav 0 with 9; the icon, message, article and both
                    // database columns are updated to match.
                    if (article.getFav() == 1) {
                        actionFavState = 0;
                        article.setLikeCount(article.getLikeCount() - 1);
                    } else {
                        actionFavState = 1;
                        article.setLikeCount(article.getLikeCount() + 1);
                    }
                    iv_fav.setImageResource(actionFavState == 0 ? R.drawable.ic_sb_fav : R.drawable.ic_sb_faved);
                    showMsg(actionFavState == 0 ? "取消收藏！" : "收藏成功");
                    article.setFav(actionFavState);
                    ArticleManager.getInstance(context).updateFavState(actionFavState, aid, which);
                    ArticleManager.getInstance(context).updateLikeCount(article.getLikeCount(), aid, which);
                } else {
                    showMsg(operationInfo.getOperationResult());
                }
            }

            @Override
            public void onLoadingStart() {
                // isOnClick stays true from loading start to loading finish, and rl_fav checks it
                // to ignore repeated taps.
                isOnClick = true;
            }

            @Override
            public void onLoadingFinish() {
                isOnClick = false;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    private void toSelf(int flag) {
        // Flag 1 steps back and any other value steps forward, so pos 3 becomes 2 or 4;
        // getRadioAid maps that position and the article's type to an aid.
        if (flag == 1) {
            pos--;
        } else {
            pos++;
        }
        System.out.println("aid" + aid);
        int newId = ArticleManager.getInstance(context).getRadioAid(pos, article.getType());
        System.out.println("newId" + newId);
        // A positive aid opens a new screen for it and then finishes every registered radio
        // screen, this one included; the new screen reads only aid and pos, and loads its article
        // from the database because no type is passed.
        if (newId > 0) {
            Intent intent = new Intent(context, RadioActivity.class);
            intent.putExtra("aid", newId);
            intent.putExtra("which", which);
            intent.putExtra("pos", pos);
            intent.putExtra("author", author);
            startActivity(intent);
            overridePendingTransition(R.anim.none, R.anim.none);
            for (Activity activity : MyApplication.getInstance().radioActivities) {
                activity.finish();
            }
        } else {
            // When there is no neighbour, pos is shifted back and only a message is shown.
            pos = flag == 1 ? pos + 1 : pos - 1;
            showLoadingResult(flag == 1 ? "当前已是第一首！" : "当前已是最后一首！");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those called from toSelf, plays the close animation.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and onResume, so no broadcasts, events or
        // toSelf finishes reach this destroyed instance.
        unregisterReceiver(ChangeReceiver);
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().radioActivities.remove(this);
    }

    /**
     * Receives QQ and Qzone share callbacks; onComplete forwards the response to doComplete.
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
}
