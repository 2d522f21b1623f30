/*
 * Shows the user's avatar, name and signature along with rows that open other activities, and
 * sends most rows to LoginActivity when the stored "loginState" flag is false. Profile values
 * reach the screen from three sources, all drawn through loadUserInfo or applied directly:
 * SharedPreferences read in initData, a LoginSuccessEvent, and UpdateUserInfoEvent posted by the
 * profile editor. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 * The shared save menu item is relabelled as a logout entry that clears stored profile data and
 * unbinds the push alias.
 */
package me.quavitor.act.www.mine;

import EventMode.LoginSuccessEvent;
import EventMode.UpdateUserInfoEvent;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.MyUserInfo;

import PrideVel.DensityUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.HeadImageView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.article.FavListActivity;
import me.quavitor.act.www.im.CMListActivity;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.weiyu.MyWeiYuActivity;
import me.quavitor.act.www.weiyu.WeiYuActivity;

/**
 * 我的Activity
 */
@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity {

    @ViewInject(R.id.headView)
    HeadImageView headView;
    @ViewInject(R.id.userName)
    TextView tv_userName;
    @ViewInject(R.id.userSign)
    TextView tv_userSign;
    @ViewInject(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @ViewInject(R.id.tv_login)
    TextView tv_login;
    @ViewInject(R.id.tv_myfav)
    TextView tv_myFav;
    @ViewInject(R.id.tv_myphoto)
    TextView tv_myPhoto;
    @ViewInject(R.id.tv_mynote)
    TextView tv_myNote;
    @ViewInject(R.id.tv_myweiyu)
    TextView tv_myWeiyu;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.tv_music)
    TextView tv_music;
    /**
     * Cached profile values; an empty value makes loadUserInfo fall back to the app icon or a
     * fixed default string.
     */
    String userHead;
    String userName;
    String userSign;
    /**
     * Assigned in onCreateOptionsMenu and used by the login event handler and loginOut to show or
     * hide the logout item.
     */
    MenuItem menuItem;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread after a login. It copies the user info into the
     * fields, shows the logout item and redraws the header.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        MyUserInfo myUserInfo = event.getUserInfo();
        userHead = myUserInfo.getUserHead();
        userSign = myUserInfo.getUserSign();
        userName = myUserInfo.getUserName();
        menuItem.setVisible(true);
        loadUserInfo();
    }

    /**
     * Handles two shapes of event: one carrying only a head image URL (posted by MineInfoActivity
     * after an avatar upload) and one carrying a name and signature. A non-empty head URL loads
     * only the image. Otherwise the name and signature are applied, but only when the name is
     * non-empty.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        userHead = event.getUserHead();
        if (!TextUtils.isEmpty(userHead)) {
            Picasso.with(context).load(userHead).into(headView);
        } else {
            userName = event.getmUserName();
            userSign = event.getmUserSign();
            if (!TextUtils.isEmpty(userName)) {
                tv_userName.setText(userName);
                tv_userSign.setText(userSign);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        // Registration lets the onEventMainThread methods receive events and must be paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        initData();

    }

    @Override
    public void initView() {
        initMainTitle("我的");
        setSwipeBackEnable(false);

        getSupportActionBar().setElevation(0);

    }

    @Override
    public void initEvent() {

        ll_userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the login flag from preferences on each click rather than caching it, so a
                // login or logout since the screen opened is respected.
                boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
                if (isLogin) {
                    startIntent(MineInfoActivity.class);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });

        tv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineActivity.this, WeiYuActivity.class);
                // Opens WeiYuActivity with the int extra "which" set to 1; that activity decides
                // what the value selects.
                intent.putExtra("which",1);
                startActivity(intent);
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntent(LoginActivity.class);
            }
        });

        tv_myFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
                if (isLogin) {
                    startIntent(FavListActivity.class);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });

        tv_myPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the neighbouring rows, MyPhotoActivity opens without checking loginState.
                startIntent(MyPhotoActivity.class);
            }
        });

        tv_myNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
                if (isLogin) {
                    startIntent(MyNoteListActivity.class);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });

        tv_myWeiyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
                if (isLogin) {
                    startIntent(MyWeiYuActivity.class);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });

        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
                if (isLogin) {
                    startIntent(CMListActivity.class);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void initData() {
        // When logged out, nothing is read and loadUserInfo is not called, so the views keep their
        // layout defaults until an event or logout redraws them.
        boolean isLogin = SharedPreferencesUtil.getBoolean("loginState", context);
        if (isLogin) {
            userName = SharedPreferencesUtil.getString("userName", context);
            userSign = SharedPreferencesUtil.getString("userSign", context);
            userHead = SharedPreferencesUtil.getString("userHead", context);
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        // The login prompt is visible exactly when loginState is false. The avatar is loaded at a
        // size of 72dp converted to pixels by DensityUtil. An empty head, name or signature falls
        // back to the app icon or a fixed default string.
        tv_login.setVisibility(SharedPreferencesUtil.getBoolean("loginState", context) ? View.GONE : View.VISIBLE);
        int dip72 = DensityUtil.dip2px(context, 72);
        if (!TextUtils.isEmpty(userHead))
            loadHeadImage(userHead, headView, dip72, dip72);
        else headView.setImageResource(R.drawable.appicon);

        if (!TextUtils.isEmpty(userName))
            tv_userName.setText(userName);
        else tv_userName.setText("优美时光");

        if (!TextUtils.isEmpty(userSign)) {
            tv_userSign.setText(userSign);
        } else {
            tv_userSign.setText("你是此生最美的风景，我是你的命中注定！");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        menuItem = menu.findItem(R.id.menu_save);
        menuItem.setTitle("退出");
        // The logout item is visible only if the user is logged in at the moment the menu is
        // built; later changes go through menuItem.setVisible.
        menuItem.setVisible(SharedPreferencesUtil.getBoolean("loginState", context));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The shared menu_save item was retitled in onCreateOptionsMenu, so selecting it logs
            // out here.
            case R.id.menu_save:
                loginOut();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the login flag and the stored profile, then unbinds the push alias using the current
     * uid before uid is reset to 0. The unbind must read uid before putInt overwrites it.
     * Afterwards the fields are emptied, so loadUserInfo draws the logged-out defaults.
     */
    private void loginOut() {
        SharedPreferencesUtil.putBoolean("loginState", false, context);
        SharedPreferencesUtil.putString("userHead", "", context);
        SharedPreferencesUtil.putString("userName", "", context);
        SharedPreferencesUtil.putString("userSign", "", context);
        PushManager.getInstance().unBindAlias(context, SharedPreferencesUtil.getInt("uid", context) + "", true);
        SharedPreferencesUtil.putBoolean("isBind", false, context);
        SharedPreferencesUtil.putInt("uid", 0, context);

        tv_login.setVisibility(View.VISIBLE);
        menuItem.setVisible(false);
        userHead = "";
        userName = "";
        userSign = "";

        loadUserInfo();
    }
}
