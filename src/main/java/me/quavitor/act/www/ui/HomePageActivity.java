/*
 * Hosts the app's four-tab home screen: a pager of fragments driven by a bottom bar, with the
 * toolbar title and the single menu item switched to match the selected tab. It also routes launch
 * and new intents. Extras can open composer screens, ask the presenter to log out a uid, or
 * collect shared text and images and hand them to PubWeiyuActivity. MainPresenter fetches config,
 * update, logo and upload-token data and reports back through the show* methods, which cache
 * results in SPUtil with timestamps that throttle later fetches. EventBus events for logout, login
 * and token expiry reset or rebind the user and the push alias.
 */
package me.quavitor.act.www.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.ImageUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.NoTouchViewPager;
import com.solradex.im.ChatManager;
import com.solradex.postcard.ui.PostCardActivity;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.AppPagerAdapter;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.dialog.UpdateDialog;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.model.LogoInfo;
import me.quavitor.act.www.model.UpdateInfo;
import me.quavitor.act.www.mvp.download.DownPicPresenter;
import me.quavitor.act.www.mvp.main.MainPresenter;
import me.quavitor.act.www.mvp.main.MainView;
import me.quavitor.act.www.service.PlayService;
import me.quavitor.act.www.ui.fragment.MineFragment;
import me.quavitor.act.www.ui.fragment.MsgFragment;
import me.quavitor.act.www.ui.fragment.ReadFragment;
import me.quavitor.act.www.ui.fragment.WeiyuFragment;
import me.quavitor.act.www.ui.user.ModifyUserInfoActivity;
import me.quavitor.act.www.ui.user.UserFriendActivity;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * currentPos is what initAppBar, onPrepareOptionsMenu and onOptionsItemSelected read to know the
 * active tab; the page listener keeps it in step with the pager.
 */
public class HomePageActivity extends MvpActivity<MainPresenter> implements MainView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.viewPager)
    NoTouchViewPager viewPager;

    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.llWeiyu)
    LinearLayout llWeiyu;
    @BindView(R.id.llMsg)
    LinearLayout llMsg;
    @BindView(R.id.llMine)
    LinearLayout llMine;

    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.ivWeiyu)
    ImageView ivWeiyu;
    @BindView(R.id.ivMsg)
    ImageView ivMsg;
    @BindView(R.id.ivMine)
    ImageView ivMine;

    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.tvWeiyu)
    TextView tvWeiyu;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvMine)
    TextView tvMine;

    private long time;
    private List<Fragment> fragments;
    private AppPagerAdapter adapter;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;
    /**
     * Indices 0 to 3 match the fragment order built in initData and the positions used by
     * smoothToPos and initAppBar.
     */
    private String[] titles = {"阅读", "微语", "消息", "我的"};

    /**
     * Runs the delayed startup checks posted in initData; its callbacks are cleared on exit and in
     * onDestroy.
     */
    private Handler handler = new Handler();

    private int currentPos;
    /**
     * Set from the launch extras by receiverShareContent; when true, initData opens tab 1 and
     * passes the flag to WeiyuFragment.
     */
    private boolean isPush;

    /**
     * Requested with request code 100 in initView if any is missing; the permission callbacks at
     * the end of the class take no action on the result.
     */
    private String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    /**
     * Reconnects the chat socket for a logged-in user whose socket is not logged in, then
     * reapplies the toolbar for currentPos.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SystemHelper.checkLoginStatus(mContext)) {
            if (!ChatManager.getInstance().socketLogined) {
                ChatManager.getInstance().onLogin();
            }
        }
        initAppBar(currentPos);
    }

    @Override
    protected void initView() {
        AppApplication.appContext.setVisible(true);
        EventBus.getDefault().register(this);
        tvHome.setText(titles[0]);
        tvWeiyu.setText(titles[1]);
        tvMsg.setText(titles[2]);
        tvMine.setText(titles[3]);
        initToolbar(titles[0]);
        // Matches what initAppBar does for tab 0: no visible navigation icon and a hidden app bar.
        mToolbar.setNavigationIcon(R.drawable.transparent);
        appBar.setVisibility(View.GONE);
        if (!EasyPermissions.hasPermissions(mContext, perms)) {
            EasyPermissions.requestPermissions(this, mContext.getResources().getString(R.string.rationale_storage), 100, perms);
        }
        receiverShareContent(getIntent());

        // The push alias is bound only once per stored flag: a failed bind saves false, so the
        // next initView tries again.
        if (SystemHelper.checkLoginStatus(mContext)) {
            boolean isBind = (boolean) SPUtil.get(mContext, "isBind", false);
            if (!isBind) {
                boolean bindSucc = PushManager.getInstance().bindAlias(mContext, UserInfoDataManager.getUserInfo().uid + "");
                SPUtil.put(mContext, "isBind", bindSucc);
            }
        }
    }

    /**
     * Extras are checked in priority order: a non-blank touch value, then from equal to notice,
     * then a logout uid together with shared content. isPush is read from every bundle before
     * that.
     */
    public void receiverShareContent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isPush = bundle.getBoolean("isPush");
                String touch = bundle.getString("touch", "");
                if (StringUtils.isNotBlank(touch)) {
                    if (touch.equals("pubweiyu")) {
                        startActivity(new Intent(mContext, PubWeiyuActivity.class));
                    } else if (touch.equals("postcard")) {
                        startActivity(new Intent(mContext, PostCardActivity.class));
                    }
                } else if (bundle.getString("from", "").equals("notice")) {
                    if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                        startActivity(new Intent(mContext, PubWeiyuActivity.class));
                    }
                } else {
                    // A positive uid arrives from toSelf after a LoginOutEvent, so the new
                    // instance asks the presenter to log that uid out.
                    int uid = bundle.getInt("uid", 0);
                    if (uid > 0) {
                        mvpPresenter.loginOut(uid);
                    }
                    String text = "";
                    ArrayList<String> images = new ArrayList<>();
                    // Shared content is handled only when the intent carries a MIME type; the
                    // logged-in check then decides whether the composer opens.
                    if (intent.getType() != null) {
                        if (intent.getAction().equals(Intent.ACTION_SEND)) {//分享图片或者文字
                            switch (intent.getType()) {
                                case "text/plain":
                                case "text/*":
                                    text = bundle.getString(Intent.EXTRA_TEXT);
                                    break;
                                case "image/jpg":
                                case "image/jpeg":
                                case "image/png":
                                case "image/*":
                                    // EXTRA_STREAM is tried first as a string path, then as a Uri:
                                    // file Uris use their path directly, others are resolved by
                                    // ImageUtils, and blank results are dropped.
                                    String imagePath = bundle.getString(Intent.EXTRA_STREAM);
                                    if (StringUtils.isNotBlank(imagePath)) {
                                        images.add(imagePath);
                                    } else {
                                        Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
                                        if (uri != null) {
                                            if (uri.toString().startsWith("file")) {
                                                images.add(uri.getPath());
                                            } else {
                                                imagePath = ImageUtils.getAbsoluteImagePath(HomePageActivity.this, uri);
                                                if (StringUtils.isNotBlank(imagePath)) {//可能会出现空
                                                    images.add(imagePath);
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {//分享图片(多张)
                            // Collection stops once limitSize paths are gathered; with limitSize 9
                            // and 12 shared Uris that resolve, the list holds 9 paths.
                            ArrayList<Uri> uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                            if (uris != null && uris.size() > 0) {
                                for (Uri uri : uris) {
                                    String imagePath = ImageUtils.getAbsoluteImagePath(HomePageActivity.this, uri);
                                    if (StringUtils.isNotBlank(imagePath)) {
                                        images.add(imagePath);
                                        if (images.size() == CommonValue.limitSize) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // An empty entry is appended only below the limit: 3 images with limitSize
                        // 9 give a list of 4 ending in "", while 9 images get no extra entry.
                        if (images.size() < CommonValue.limitSize) {
                            images.add("");
                        }
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            // Content is empty for image shares and images holds only the trailing
                            // empty entry for text shares.
                            Intent intent2 = new Intent(mContext, PubWeiyuActivity.class);
                            intent2.putExtra("content", text);
                            intent2.putExtra("images", images);
                            startActivity(intent2);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance routes the new intent through the same logic as a fresh
        // launch.
        receiverShareContent(intent);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        viewPager = (NoTouchViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        fragments.add(new ReadFragment());
        fragments.add(WeiyuFragment.newInstance(isPush));
        fragments.add(new MsgFragment());
        fragments.add(new MineFragment());
        adapter = new AppPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 4 covers every other page from any position, so all four fragments stay alive
        // across tab switches.
        viewPager.setOffscreenPageLimit(4);

        // The config request goes out at once; the login-state, update and token checks wait 2000
        // ms on the handler.
        mvpPresenter.getAppConfig();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemHelper.checkLoginStatus(mContext)) {
                    mvpPresenter.checkUserState();
                }
                // Both calls throttle themselves with stored timestamps, so this usually sends no
                // request.
                getAppUpdate();
                getQnToken();
            }
        }, 2000);

        // A push launch forces the Weiyu tab; otherwise currentPos keeps its value, 0 on a fresh
        // start.
        if (isPush) {
            currentPos = 1;
        }
        smoothToPos(currentPos);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(0);
            }
        });
        llWeiyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(1);
            }
        });
        llMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(2);
            }
        });
        llMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(3);
            }
        });
        // Each page change updates currentPos before initAppBar, so the menu refresh it triggers
        // sees the new tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                initAppBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tabs 0 and 1 hide the app bar and tabs 2 and 3 show it; position must be 0 to 3 to index
     * titles. invalidateOptionsMenu makes onPrepareOptionsMenu relabel the menu item.
     */
    public void initAppBar(int position) {
        if (position == 0) {
            appBar.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(R.drawable.transparent);
        } else if (position == 1) {
            mToolbar.setNavigationIcon(R.drawable.transparent);
            appBar.setVisibility(View.GONE);
        } else {
            mToolbar.setNavigationIcon(R.drawable.transparent);
            appBar.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(titles[position]);
        invalidateOptionsMenu();
    }


    /**
     * Marks only the icon and label of pos as selected. Choosing the tab already shown posts
     * SmoothToTopEvent instead of switching. On a fresh pager the current item is 0, so
     * smoothToPos(0) at startup posts SmoothToTopEvent(0) and fires no page change.
     */
    public void smoothToPos(int pos) {
        ivHome.setSelected(pos == 0);
        ivWeiyu.setSelected(pos == 1);
        ivMsg.setSelected(pos == 2);
        ivMine.setSelected(pos == 3);
        tvHome.setSelected(pos == 0);
        tvWeiyu.setSelected(pos == 1);
        tvMsg.setSelected(pos == 2);
        tvMine.setSelected(pos == 3);
        if (viewPager.getCurrentItem() == pos) {
            EventBus.getDefault().post(new BaseEvent.SmoothToTopEvent(pos));
        } else {
            // Switches without animation; the page listener then updates currentPos and the
            // toolbar.
            viewPager.setCurrentItem(pos, false);
        }
    }

    @Override
    public void getDataFail(String msg) {
    }

    public void getAppUpdate() {
        // The default 0 means the first run always fetches. The timestamp is written only in
        // showUpdateInfo, so a missing reply lets the next call fetch again.
        long updateTime = (long) SPUtil.get(mContext, "updateAppTime", 0l);
        long time = System.currentTimeMillis() - updateTime;
        // 6 hours is 21,600,000 ms; the logo fetch shares this throttle.
        if (time > 1000 * 60 * 60 * 6) {//6小时
            mvpPresenter.getAppUpdate();
            mvpPresenter.getLogo();
        }
    }

    public void getQnToken() {
        long qiniuTokenTime = (long) SPUtil.get(mContext, "qiniuTokenTime", 0l);
        // qiniuTokenTime is stored in milliseconds by showQnToken
        long time = System.currentTimeMillis() - qiniuTokenTime;
        // 1 hour is 3,600,000 ms.
        if (time > 1000 * 60 * 60 * 1) {//一小时
            mvpPresenter.getQnToken();
        }
    }

    @Override
    public void showUpdateInfo(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            // Compares the server version with the installed version code; equal or lower versions
            // show nothing.
            if (updateInfo.version > AppUtils.getVersionCode(mContext)) {
                UpdateDialog dialog = new UpdateDialog(mContext, updateInfo);
                dialog.showDialog();
            }
        }
        // Saved even when the info is null or not newer, so the 6-hour wait restarts after any
        // reply.
        SPUtil.put(mContext, "updateAppTime", System.currentTimeMillis());
    }

    @Override
    public void showFonts(String fonts) {
        // Blank values are ignored, keeping any previously cached fonts.
        if (StringUtils.isNotBlank(fonts)) {
            SPUtil.put(mContext, "lolitfonts", fonts);
        }
    }

    @Override
    public void showQnToken(String qnToken) {
        // Token and fetch time are saved together so getQnToken can measure the token's age.
        SPUtil.put(mContext, "qiniuToken", qnToken);
        SPUtil.put(mContext, "qiniuTokenTime", System.currentTimeMillis());
    }

    @Override
    public void showLogoInfo(LogoInfo logoInfo) {
        if (StringUtils.isNotBlank(logoInfo.image)) {
            Gson gson = new Gson();
            SPUtil.put(mContext, "logoInfo", gson.toJson(logoInfo));
            // The file name is the MD5 of the image URL plus .jpg, so each URL is downloaded only
            // once.
            String localPath = DownloadDir.saveDir + MD5Utils.encodeMD5(logoInfo.image) + ".jpg";
            File file = new File(localPath);
            if (!file.exists()) {
                DownPicPresenter presenter = new DownPicPresenter();
                presenter.downPic(mContext, logoInfo.image);
            }
        }
    }

    @Override
    public void showUserToken(String token) {
        // A blank token leaves the stored user unchanged.
        if (StringUtils.isNotBlank(token)) {
            UserInfo userInfo = UserInfoDataManager.getUserInfo();
            userInfo.token = token;
            UserInfoDataManager.saveUserInfo(userInfo);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on menu_add providing at least one item; for a currentPos outside 0 to 3 the item
        // is left as it was.
        MenuItem menuItem = menu.getItem(0);
        if (currentPos == 1) {
            menuItem.setTitle("发布");
            menuItem.setIcon(R.drawable.ic_feed_add);
        } else if (currentPos == 0) {
            menuItem.setTitle("搜索");
            menuItem.setIcon(R.drawable.icon_search_gray);
        } else if (currentPos == 2) {
            menuItem.setTitle("好友");
            menuItem.setIcon(R.drawable.icon_contact);
        } else if (currentPos == 3) {
            menuItem.setTitle("编辑");
            menuItem.setIcon(R.drawable.ic_edit_tag);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                break;
            // Tab 2 opens the friend list for the current uid, tab 3 opens profile editing, and
            // tabs 0 and 1 open the composer; each path requires login.
            case R.id.menu_add:
                if (currentPos == 2) {//好友
                    if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                        Intent intent = new Intent(mContext, UserFriendActivity.class);
                        intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                        startActivity(intent);
                    }
                } else if (currentPos == 3) {//编辑
                    if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                        startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                    }
                } else {
                    if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                        startActivity(new Intent(mContext, PubWeiyuActivity.class));
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * The uid is read before the reset, and the stored user is replaced only if it was logged in.
     * Logging out uid 42 saves an empty UserInfo, resets limitSize to 9, and restarts with uid 42,
     * which the new instance passes to loginOut.
     */
    public void onEventMainThread(BaseEvent.LoginOutEvent event) {
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        int uid = userInfo.uid;
        if (userInfo.uid > 0) {
            userInfo = new UserInfo();
            UserInfoDataManager.saveUserInfo(userInfo);
        }
        CommonValue.limitSize = 9;
        toSelf(uid);
    }

    public void onEventMainThread(BaseEvent.LoginSuccess event) {
        int uid = UserInfoDataManager.getUserInfo().uid;
        // Only uid 1 raises the image limit to 50; other users keep the current value.
        if (UserInfoDataManager.getUserInfo().uid == 1) {
            CommonValue.limitSize = 50;
        }
        // Rebinds the push alias on every login and records the result for initView's once-only
        // check.
        boolean bindSucc = PushManager.getInstance().bindAlias(mContext, uid + "");
        SPUtil.put(mContext, "isBind", bindSucc);
        CrashReport.setUserId(uid + "");
    }

    public void onEventMainThread(BaseEvent.TokenExpireEvent event) {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, leaving the login screen as the only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Replaces this instance with a fresh one carrying uid, so receiverShareContent handles the
     * logout; the no_anim pair hides the swap.
     */
    public void toSelf(int uid) {
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared texture view is cleared before all players are released, so no video keeps
        // running off screen.
        JCMediaManager.textureView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Only a press the video player does not consume counts toward exiting.
        if (!JCVideoPlayer.backPress()) {
            // Presses 1500 ms apart take the exit path, while presses 2500 ms apart show the hint
            // again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showMsg("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // When PlayService.status is 1, the service is unbound, listeners and callbacks
                // are torn down, and the activity finishes. Otherwise the home screen is shown and
                // this activity stays alive.
                if (PlayService.status == 1) {
                    if (AppApplication.appContext.getPlayService() != null) {
                        AppApplication.appContext.unbindMainService();
                    }
                    AppApplication.appContext.setVisible(false);
                    EventBus.getDefault().unregister(this);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    super.onBackPressed();
                } else {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab index saved below; onResume applies it through initAppBar.
        currentPos = savedInstanceState.getInt("currentPos");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's item rather than the field; the page listener keeps the two equal.
        outState.putInt("currentPos", viewPager.getCurrentItem());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
