/*
 * Backs the settings screen, a fixed list of titled rows whose clicks are matched by title text in
 * initEvent, plus a logout footer that is added only when a user is logged in. getAdapter fills
 * dataList with the row titles and builds the adapter, and convert decides per row whether it
 * shows the version name, a switch or an arrow. Cache clearing runs on a worker thread and reports
 * back through the handler field. Version checks go through the MainPresenter, which answers
 * through showUpdateInfo or getDataFail; both hide the loading indicator that getAppUpdate shows.
 */
package com.solradex.android.ui.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.Event;
import com.solradex.android.dialog.UpdateDialog;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.model.LogoInfo;
import com.solradex.android.model.UpdateInfo;
import com.solradex.android.mvp.main.MainPresenter;
import com.solradex.android.mvp.main.MainView;
import com.solradex.android.service.NotifyClickService;
import com.solradex.android.ui.AboutUsActivity;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.SPUtil;
import com.zxy.tiny.Tiny;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseListActivity<MainPresenter, String> implements MainView {
    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and can touch the UI. It ignores the message's what value, so any message hides the loading
     * indicator and shows the completion toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            showMsg("清理完成！");
        }
    };

    @Override
    protected void initView() {
        super.initView();
        initToolbar("设置");
        // The list is fixed and never pages, so it is marked fully loaded right away; passing true
        // keeps the end-of-list footer hidden.
        mAdapter.loadMoreEnd(true);
        // Inflated with no parent, so the layout's root layout params are not applied; the view is
        // only used as an adapter footer.
        View loginoutView = LayoutInflater.from(mContext).inflate(R.layout.loginout_view, null);
        TextView tvLoginOut = (TextView) loginoutView.findViewById(R.id.tvLoginOut);
        /**
         * 退出登录提示框
         */
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title("温馨提示")
                        .content("确定要退出登录吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                // Closing the screen right after posting means the logout is
                                // handled by whichever subscriber receives the event, not by this
                                // activity.
                                EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
                                finish();
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {

                            }
                        })
                        .cancelable(true)
                        .show();
            }
        });
        // Logged-out users get no footer, so the logout action is not offered to them.
        if (SystemHelper.checkLoginStatus(mContext)) {
            mAdapter.addFooterView(loginoutView);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are identified by their title string, so each title here must match a title
                // added in getAdapter exactly; a title that matches no branch does nothing when
                // clicked.
                String str = dataList.get(position);
                if (str.equals("退出登录")) {
                    EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
                } else if (str.equals("关于优美")) {
                    startActivity(new Intent(mContext, AboutUsActivity.class));
                } else if (str.equals("给个好评")) {
                    IntentUtils.launchAppDetail(mContext, AppUtils.getPackageName(mContext), "");
                } else if (str.equals("推荐好友")) {
                    IntentUtils.shareAll(mContext, "优美时光:微语、美文、美图、小组,文艺爱好者的聚集地。APP下载地址:" + "http://a.app.qq.com/o/simple.jsp?pkgname=" + AppUtils.getPackageName(mContext));
                } else if (str.equals("清理缓存")) {
                    showLoading("正在清理缓存中...");
                    // Clearing the disk caches is file I/O, so it runs off the main thread;
                    // hideLoading and the toast must run on the main thread, which is why the
                    // result goes back through the handler.
                    new Thread() {
                        @Override
                        public void run() {
                            GlideUtils.GuideClearDiskCache(mContext);
                            Tiny.getInstance().clearCompressDirectory();
                            getExternalCacheDir().delete();
                            try {
                                // The one-second pause runs after clearing finishes, so the
                                // loading indicator stays up at least that long. If the thread is
                                // interrupted here, no message is sent and the indicator stays
                                // visible.
                                sleep(1000);
                                handler.sendEmptyMessage(291);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else if (str.equals("应用推荐")) {
                    startActivity(new Intent(mContext, AppListActivity.class));
                } else if (str.equals("版本检测")) {
                    getAppUpdate();

                } else if (str.equals("快捷发布")) {
                    new MaterialDialog.Builder(mContext)
                            .title("快捷发布工具")
                            .content("开启后通知栏会显示一个快速发布微语的快捷方式，点击即可进入发布微语的页面")
                            .positiveText("开启")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                    // Turning the shortcut on starts the notification service;
                                    // turning it off does not stop the service directly but sends
                                    // the broadcast below.
                                    Intent intent = new Intent(mContext, NotifyClickService.class);
                                    startService(intent);


                                }
                            })
                            .negativeText("关闭")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                    // The intent names only the action "Stop" and no target
                                    // component, so any receiver registered for that action
                                    // receives it.
                                    Intent intent = new Intent("Stop");
                                    sendBroadcast(intent);

                                }
                            })
                            .cancelable(true)
                            .show();


                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
        // Insertion order here is the on-screen row order, and these strings are the keys the
        // click handler compares against.
        dataList.add("清理缓存");
        dataList.add("快捷发布");
        dataList.add("版本检测");
        dataList.add("给个好评");
        dataList.add("推荐好友");
        dataList.add("应用推荐");
        dataList.add("关于优美");
        // convert runs each time a row is bound, and row views are recycled, so every branch below
        // sets the visibility of all three views explicitly rather than relying on a previous
        // state.
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_setting, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                Switch switchView = helper.getView(R.id.switchView);
                TextView tvVersionName = helper.getView(R.id.tvVersionName);
                ImageView imageView = helper.getView(R.id.ivArrow);

                // The switch is restored from the "isNoPic" preference, which defaults to false,
                // before the new listener is attached.
                switchView.setChecked((Boolean) SPUtil.get(mContext, "isNoPic", false));
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The preference is saved first, then UpdateWordList is posted, so
                        // subscribers that reload their lists read the new value.
                        SPUtil.put(mContext, "isNoPic", isChecked);
                        EventBus.getDefault().post(new Event.UpdateWordList());
                    }
                });
                // Only the version row shows the installed version name; every other row clears
                // and hides that text so a recycled view never keeps a stale version string.
                if (item.equals("版本检测")) {
                    tvVersionName.setText(AppUtils.getVersionName(mContext));
                    tvVersionName.setVisibility(View.VISIBLE);
                    switchView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    if (item.equals("无图模式")) {
                        switchView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    } else {
                        switchView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    tvVersionName.setText("");
                    tvVersionName.setVisibility(View.GONE);
                }
                helper.setText(R.id.tvTitle, item);
            }
        };
    }


    /**
     * 版本更新
     */
    public void getAppUpdate() {
        // The check is throttled by seconds since the last stored "updateAppTime", which defaults
        // to 0, so the first check always reaches the presenter. 21600 seconds is 6 hours: if a
        // dialog was shown at time T, a tap at T+3600 gives 3600, which is not above 21600, so
        // "已是最新版本" is shown without a request.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, "updateAppTime", 0L) > 21600) {
            showLoading("正在检测最新版本...");
            mvpPresenter.getAppUpdate();
        } else {
            showMsg("已是最新版本");
        }

    }

    @Override
    public void showUpdateInfo(UpdateInfo updateInfo) {
        hideLoading();
        // A null result, or a server version code equal to or below the installed one, counts as
        // up to date. Only a strictly newer version shows the dialog and records the time, so the
        // 6-hour throttle in getAppUpdate starts only after an update has been offered.
        if (updateInfo != null && updateInfo.version > AppUtils.getVersionCode(mContext)) {
            new UpdateDialog(mContext, updateInfo).showDialog();
            SPUtil.put(mContext, "updateAppTime", System.currentTimeMillis() / 1000);
        } else {
            showMsg("已是最新版本");
        }
    }

    /**
     * The following MainView callbacks have empty bodies because this screen requests only update
     * info.
     */
    @Override
    public void showFonts(String data) {

    }


    @Override
    public void showQnToken(String token) {

    }

    @Override
    public void showLogoInfo(LogoInfo logoInfos) {

    }

    @Override
    public void showUserToken(String token) {

    }

    @Override
    public void getDataFail(String msg) {
        // Hides the indicator shown by getAppUpdate so a failed request does not leave it on
        // screen.
        hideLoading();
        showMsg(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message, so a message sent by the cache thread
            // after destruction is dropped rather than touching a finished activity.
            handler.removeCallbacksAndMessages(null);
        }

    }
}
