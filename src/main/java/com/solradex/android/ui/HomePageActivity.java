/*
 * Hosts the four-tab home screen: a pager of four fragments that changes tab through bottom-bar
 * clicks, with the toolbar title, app bar visibility and the single options-menu item all keyed
 * off currentPos. Incoming intents, at creation and through onNewIntent, are parsed for a notice
 * jump, for a uid that triggers the presenter's loginOut, or for shared text and images, which are
 * forwarded to PubWeiyuActivity. Two seconds after initData the presenter is asked for user state
 * and, when stored timestamps are stale, for update, logo, config and an upload token. The show*
 * callbacks write those results back and refresh the timestamps, while EventBus events handle
 * logout, login and token expiry.
 */
package com.solradex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solradex.android.R;
import com.solradex.android.adapter.AppPagerAdapter;
import com.solradex.android.common.CommonValue;
import com.solradex.android.dialog.UpdateDialog;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.login.LoginActivity;
import com.solradex.android.model.LogoInfo;
import com.solradex.android.model.UpdateInfo;
import com.solradex.android.mvp.download.DownPicPresenter;
import com.solradex.android.mvp.main.MainPresenter;
import com.solradex.android.mvp.main.MainView;
import com.solradex.android.ui.fragment.MineFragment;
import com.solradex.android.ui.fragment.MsgFragment;
import com.solradex.android.ui.fragment.ReadFragment;
import com.solradex.android.ui.fragment.WeiyuFragment;
import com.solradex.android.ui.user.ModifyUserInfoActivity;
import com.solradex.android.ui.user.UserFriendActivity;
import com.solradex.android.ui.weiyu.PubWeiyuActivity;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomePageActivity extends MvpActivity<MainPresenter> implements MainView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.llWeiyu)
    LinearLayout llWeiyu;
    @BindView(R.id.llMsg)
    LinearLayout llMsg;
    @BindView(R.id.llMine)
    LinearLayout llMine;
    @BindView(R.id.viewPager)
    NoTouchViewPager viewPager;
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

    private List<Fragment> fragments;

    private AppPagerAdapter adapter;
    /**
     * Tab labels in pager order; index 0..3 matches the fragments list, the bottom-bar views and
     * the pos values used by smoothToPos, initAppBar and the options menu, and its length sets the
     * offscreen page limit.
     */
    private String[] titles = {"阅读", "微语", "消息", "我的"};

    /**
     * Time in ms of the last back press that showed the exit prompt; 0 means none yet.
     */
    private long time;
    /**
     * Selected pager index, updated in onPageSelected and restored from saved state; read by
     * initAppBar, onPrepareOptionsMenu and onOptionsItemSelected.
     */
    private int currentPos;
    private Handler handler = new Handler();

    /**
     * Requested together with request code 100 in initView when any one of them is not yet
     * granted.
     */
    private String[] perms = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Public static flag set to 1 in initView and back to 0 in onDestroy.
     */
    public static int visible;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, a logged-in user whose chat socket is not logged in gets a new socket
        // login; the app bar is then refreshed so the message tab title reflects the current
        // socket state.
        if (SystemHelper.checkLoginStatus(mContext)) {
            if (!ChatManager.getInstance().socketLogined) {
                ChatManager.getInstance().onLogin();
            }
        }
        initAppBar(currentPos);
    }

    @Override
    protected void initView() {
        visible = 1;
        EventBus.getDefault().register(this);
        tvHome.setText(titles[0]);
        tvWeiyu.setText(titles[1]);
        tvMsg.setText(titles[2]);
        tvMine.setText(titles[3]);
        // The toolbar starts with the first title and a hidden app bar, matching what
        // initAppBar(0) sets for the first tab.
        initToolbar(titles[0]);
        mToolbar.setNavigationIcon(R.drawable.transparent);
        appBar.setVisibility(View.GONE);

        // The permission result is not acted on, since both permission callbacks below are empty.
        if (!EasyPermissions.hasPermissions(mContext, perms)) {
            EasyPermissions.requestPermissions(this, mContext.getResources().getString(R.string.rationale_storage), 100, perms);
        }

        // The launch intent is parsed the same way onNewIntent parses later ones.
        receiverShareContent(getIntent());
    }

    /**
     * Routes an incoming intent: a from extra equal to notice opens the publish screen for a
     * logged-in user and stops; a positive uid extra, as toSelf sets, goes to the presenter's
     * loginOut; then, when the intent carries a MIME type, shared text or image paths are
     * collected and passed to PubWeiyuActivity as content and images extras. An intent without
     * extras does nothing.
     */
    public void receiverShareContent(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The default keeps from non-null when the extra is absent, so the equals call below
            // never sees null.
            String from = bundle.getString("from", "");
            if (from.equals("notice")) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    startActivity(new Intent(mContext, PubWeiyuActivity.class));
                }
                return;
            }
            int uid = bundle.getInt("uid", 0);
            if (uid > 0) {
                mvpPresenter.loginOut(uid);
            }

            String content = "";
            List<String> images = new ArrayList<>();
            String type = data.getType();
            // No MIME type means nothing was shared, so the method ends here after the notice and
            // uid checks.
            if (type == null) return;
            String action = data.getAction();
            if (action.equals(Intent.ACTION_SEND)) {//分享单个信息
                switch (type) {
                    case "image/jpg":
                    case "image/jpeg":
                    case "image/png":
                    case "image/*":
                        // Bundle.getString yields null when EXTRA_STREAM holds a Uri rather than a
                        // String, so control then falls through to the Uri branch below.
                        String imagePath = bundle.getString(Intent.EXTRA_STREAM);
                        if (StringUtils.isNotBlank(imagePath)) {
                            images.add(imagePath);
                            break;
                        }
                        Uri imgUri = bundle.getParcelable(Intent.EXTRA_STREAM);
                        if (imgUri != null) {
                            if (imgUri.toString().startsWith("file")) {
                                images.add(imgUri.getPath());
                                break;
                            }
                            String path = ImageUtils.getAbsoluteImagePath(this, imgUri);
                            if (StringUtils.isNotBlank(path)) {
                                images.add(path);
                            }
                        }
                        break;
                    case "text/plain":
                    case "text/*":
                        content = bundle.getString(Intent.EXTRA_TEXT);
                        break;
                    default:
                        break;
                }
            } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {//分享多个信息
                // Each Uri is resolved to a path, blank results are skipped, and the loop stops
                // once limitSize paths are held; with limitSize 9, a 12-image share keeps the
                // first 9 resolvable images.
                List<Uri> imageUris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                if (imageUris != null && imageUris.size() > 0) {
                    for (Uri imgUri : imageUris) {
                        String path = ImageUtils.getAbsoluteImagePath(this, imgUri);
                        if (StringUtils.isNotBlank(path)) {
                            images.add(path);
                        }
                        if (images.size() == CommonValue.limitSize) {
                            break;
                        }
                    }
                }
            }
            // An empty entry is appended whenever the list is below the limit: 3 images become 4
            // entries, while a list already at limitSize gets none.
            if (images.size() < CommonValue.limitSize) {
                images.add("");
            }

            // The publish screen opens only after the login check; it opens even if no text or
            // image was found.
            if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                Intent intent = new Intent(mContext, PubWeiyuActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("images", (ArrayList<String>) images);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents delivered to this instance go through the same parsing as the launch
        // intent.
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
        fragments.add(new WeiyuFragment());
        fragments.add(new MsgFragment());
        fragments.add(new MineFragment());
        adapter = new AppPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so all four fragments stay alive once created
        // and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(titles.length);
        // Network checks are delayed two seconds through the handler; onDestroy clears the handler
        // so this task cannot run after the activity is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mvpPresenter.checkUserState();
                getAppUpdate();
                getQnToken();
            }
        }, 2000);
        // Applies currentPos to the bottom bar and the pager before any click has happened.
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes, whether from clicks or from smoothToPos, keep currentPos and the
                // app bar in step with the pager.
                currentPos = position;
                initAppBar(currentPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Hides the app bar for tabs 0 and 1 and shows it for 2 and 3, always with a transparent
     * navigation icon, then sets the title and calls invalidateOptionsMenu so onPrepareOptionsMenu
     * relabels the menu item for the new position; pos must be 0..3 because it indexes titles.
     */
    public void initAppBar(int pos) {
        if (pos == 0) {
            appBar.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(R.drawable.transparent);
        } else if (pos == 1) {
            mToolbar.setNavigationIcon(R.drawable.transparent);
            appBar.setVisibility(View.GONE);
        } else {
            mToolbar.setNavigationIcon(R.drawable.transparent);
            appBar.setVisibility(View.VISIBLE);
        }
        // The message tab title gains a status suffix while the chat socket is not logged in,
        // using one label when the user is logged in but unconnected and another when not logged
        // in.
        if (titles[pos].equals("消息") && !ChatManager.getInstance().socketLogined) {
            tvTitle.setText(titles[pos] + "(" + (SystemHelper.checkLoginStatus(mContext) ? "未连接" : "未登录") + ")");
        } else {
            tvTitle.setText(titles[pos]);
        }
        invalidateOptionsMenu();
    }

    /**
     * Marks the chosen tab's icon and label selected and the others unselected; choosing the tab
     * already shown posts SmoothToTopEvent with its index instead of switching, otherwise the
     * pager jumps without animation and onPageSelected updates currentPos and the app bar.
     */
    public void smoothToPos(int pos) {
        ivHome.setSelected(0 == pos);
        ivWeiyu.setSelected(1 == pos);
        ivMsg.setSelected(2 == pos);
        ivMine.setSelected(3 == pos);
        tvHome.setSelected(0 == pos);
        tvWeiyu.setSelected(1 == pos);
        tvMsg.setSelected(2 == pos);
        tvMine.setSelected(3 == pos);
        if (viewPager.getCurrentItem() == pos) {
            EventBus.getDefault().post(new BaseEvent.SmoothToTopEvent(pos));
        } else {
            viewPager.setCurrentItem(pos, false);
        }
    }

    @Override
    public void getDataFail(String errMsg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Throttles update, logo and config requests to once per 1000*60*60*6 = 21,600,000 ms since
     * updateAppTime; a missing timestamp reads as 0, so the first run fetches, and the timestamp
     * is written only in showUpdateInfo.
     */
    public void getAppUpdate() {
        long lastTime = (long) SPUtil.get(mContext, "updateAppTime", 0L);
        if (System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 6) {
            mvpPresenter.getAppUpdate();
            mvpPresenter.getLogo();
            mvpPresenter.getAppConfig();
        }
    }

    public void getQnToken() {
        // qiniuTokenTime is stored in milliseconds
        long lastTime = (long) SPUtil.get(mContext, "qiniuTokenTime", 0L);
        // A new token is requested when more than 3,600,000 ms (one hour) have passed since
        // showQnToken last stored one.
        if (System.currentTimeMillis() - lastTime > 60 * 60 * 1000L) {
            mvpPresenter.getQnToken();
        }
    }

    @Override
    public void showUpdateInfo(UpdateInfo updateInfo) {
        // The dialog appears only for a strictly higher version code, and the check time is stored
        // even for a null reply, so the next check waits six hours either way.
        if (updateInfo != null) {
            if (updateInfo.version > AppUtils.getVersionCode(mContext)) {
                new UpdateDialog(mContext, updateInfo).showDialog();
            }
        }
        SPUtil.put(mContext, "updateAppTime", System.currentTimeMillis());
    }

    @Override
    public void showFonts(String fonts) {
        // Blank values are not stored, so the previously saved fonts stay in place.
        if (StringUtils.isNotBlank(fonts)) {
            SPUtil.put(mContext, "lolitfonts", fonts);
        }
    }

    @Override
    public void showQnToken(String token) {
        SPUtil.put(mContext, "qiniuToken", token);
        // Token and time are stored together so getQnToken can measure the token's age.
        SPUtil.put(mContext, "qiniuTokenTime", System.currentTimeMillis());
    }

    @Override
    public void showLogoInfo(LogoInfo info) {
        // A blank image leaves the stored logo untouched; otherwise the info is saved as JSON, and
        // the download is skipped when the file named by the image URL's MD5 plus .jpg already
        // exists in DownloadDir.saveDir.
        if (StringUtils.isNotBlank(info.image)) {
            SPUtil.put(mContext, "logoInfo", new Gson().toJson(info));
            String path = DownloadDir.saveDir + MD5Utils.encodeMD5(info.image) + ".jpg";
            File file = new File(path);
            if (!file.exists()) {
                new DownPicPresenter().downPic(mContext, info.image);
            }
        }
    }

    @Override
    public void showUserToken(String token) {
        // Only the token field of the stored user info is replaced; blank tokens are ignored.
        if (StringUtils.isNotBlank(token)) {
            UserInfo info = UserInfoDataManager.getUserInfo();
            info.token = token;
            UserInfoDataManager.saveUserInfo(info);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels item 0 of menu_add for the current tab with its own title and icon, so the menu
        // must hold at least one item; invalidateOptionsMenu in initAppBar triggers this on each
        // tab change.
        MenuItem item = menu.getItem(0);
        if (currentPos == 1) {
            item.setTitle("发布");
            item.setIcon(R.drawable.ic_feed_add);
        } else if (currentPos == 0) {
            item.setTitle("搜索");
            item.setIcon(R.drawable.icon_search_gray);
        } else {
            if (currentPos == 2) {
                item.setTitle("好友");
                item.setIcon(R.drawable.icon_contact);
            } else if (currentPos == 3) {
                item.setTitle("编辑");
                item.setIcon(R.drawable.ic_edit_tag);
            }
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
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_add:
                if (currentPos == 2) {//好友
                    if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                        Intent intent = new Intent(mContext, UserFriendActivity.class);
                        intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                        startActivity(intent);
                    }
                } else {
                    if (currentPos == 3) {
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                        }
                    } else {
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            startActivity(new Intent(mContext, PubWeiyuActivity.class));
                        }
                    }
                }
                break;
            case android.R.id.home:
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
     * Clears stored user info only when a user was logged in, resets the image limit to 9, then
     * restarts this activity with the old uid so the new instance's receiverShareContent passes it
     * to loginOut.
     */
    public void onEvent(BaseEvent.LoginOutEvent event) {
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        int uid = userInfo.uid;
        if (userInfo.uid > 0) {
            UserInfoDataManager.saveUserInfo(new UserInfo());
        }
        CommonValue.limitSize = 9;
        toSelf(uid);
    }

    public void onEvent(BaseEvent.LoginSuccess event) {
        // Only uid 1 raises the image limit to 50; other users keep the current limit.
        if (UserInfoDataManager.getUserInfo().uid == 1) {
            CommonValue.limitSize = 50;
        }
    }

    /**
     * Replaces this activity with a fresh instance carrying uid, with no transition animation in
     * either direction.
     */
    public void toSelf(int uid) {
        Intent intent = new Intent(HomePageActivity.this, HomePageActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    public void onEvent(BaseEvent.TokenExpireEvent event) {
        // Clearing the task removes this screen and every other activity behind the login screen.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 双击返回退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at t and t+1500 ms exit, while presses at t and t+2500 ms only show
            // the prompt again and reset time to the second press.
            if (time == 0 || System.currentTimeMillis() - time >= 2000) {
                time = System.currentTimeMillis();
                showMsg("再按一次退出");
            } else {
                finish();
            }
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static flag, stops event delivery and drops the pending delayed network task.
        visible = 0;
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The tab index saved in onSaveInstanceState is read back; it reaches the screen on the
        // next initAppBar or page change.
        currentPos = savedInstanceState.getInt("currentPos");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPos", viewPager.getCurrentItem());
    }
}
