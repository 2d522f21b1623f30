/*
 * Shows a settings screen as a non-refreshing list of fixed text rows, and acts on each click by
 * comparing the row's label in initEvent. Depending on the label, a click opens another screen,
 * shows a dialog, shares text or clears caches on a background thread. getAdapter fills dataList
 * before the base list class builds the adapter, and initView then adds a logout footer only when
 * SystemHelper reports a login. The cache-clearing thread reports back through the handler field,
 * which hides the loading indicator on the UI thread. Version checks go through MainPresenter and
 * come back in showUpdateInfo or getDataFail; the other MainView callbacks are left empty here.
 */
package me.quavitor.act.www.ui.user;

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
import com.igexin.sdk.PushManager;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.SPUtil;
import com.zxy.tiny.Tiny;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.dialog.UpdateDialog;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.login.AccountBindActivity;
import me.quavitor.act.www.model.LogoInfo;
import me.quavitor.act.www.model.UpdateInfo;
import me.quavitor.act.www.mvp.main.MainPresenter;
import me.quavitor.act.www.mvp.main.MainView;
import me.quavitor.act.www.service.NotifyClickService;
import me.quavitor.act.www.ui.AboutUsActivity;

/**
 * A list screen of String rows backed by MainPresenter; it implements MainView to receive the
 * app-update result and request failures.
 */
public class SettingActivity extends BaseListActivity<MainPresenter, String> implements MainView {

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar("设置");
        // Marks paging as finished, and passing true means no end-of-list view is shown, because
        // every row is fixed and nothing more can load.
        mAdapter.loadMoreEnd(true);

        // Inflated with no parent because the adapter takes it as a footer below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loginout_view, null);

        TextView tvLoginOut = (TextView) view.findViewById(R.id.tvLoginOut);
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title("温馨提示")
                        .content("确定要退出登录吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The logout event lets other subscribers react. The push alias is
                                // then rebound to the fixed value "0".
                                EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
                                PushManager.getInstance().bindAlias(mContext, "0");
                                // Closes the settings screen once logout has been confirmed.
                                finish();
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .cancelable(true)
                        .show();
            }
        });

        // Login state is read only once, here, so the footer's presence does not change until the
        // activity is created again.
        if (SystemHelper.checkLoginStatus(mContext))
            mAdapter.addFooterView(view);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initEvent() {
        // Dispatch relies on exact label text: dataList.get(position) is compared with
        // String.equals. Renaming a label in getAdapter without changing it here leaves that row
        // doing nothing when clicked.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String str = dataList.get(position);
                if (str.equals("退出登录")) {
                    EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
                } else if (str.equals("消息设置")) {
                    startActivity(new Intent(mContext, NoticeSettingActivity.class));
                } else if (str.equals("账号绑定")) {
                    // When not logged in, this row does nothing on click.
                    if (SystemHelper.checkLoginStatus(mContext))
                        startActivity(new Intent(mContext, AccountBindActivity.class));
                } else if (str.equals("关于优美")) {
                    startActivity(new Intent(mContext, AboutUsActivity.class));
                } else if (str.equals("给个好评")) {
                    // Opens the store detail page for this app's own package, passing an empty
                    // third argument.
                    IntentUtils.launchAppDetail(mContext,
                            AppUtils.getPackageName(mContext), "");
                } else if (str.equals("推荐好友")) {
                    IntentUtils.shareAll(mContext,
                            "优美时光:微语、美文、美图、小组,文艺爱好者的聚集地。APP下载地址:http://a.app.qq.com/o/simple.jsp?pkgname=" + AppUtils.getPackageName(mContext));
                } else if (str.equals("清理缓存")) {
                    // The loading indicator is shown on the UI thread. The clearing work then runs
                    // on a new thread so disk deletion does not block the screen.
                    showLoading("正在清理缓存中...");
                    new Thread() {
                        public void run() {
                            GlideUtils.GuideClearDiskCache(mContext);
                            Tiny.getInstance().clearCompressDirectory();
                            getExternalCacheDir().delete();
                            try {
                                // The one-second pause keeps the indicator visible before the
                                // handler is signalled. If the sleep is interrupted, no message is
                                // sent and hideLoading is never reached.
                                Thread.sleep(1000);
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
                    // Starting the service and stopping it go through different routes: "开启"
                    // starts NotifyClickService directly, while "关闭" sends a broadcast with action
                    // "Stop" and leaves the stopping to whatever receives it.
                    new MaterialDialog.Builder(mContext)
                            .title("快捷发布工具")
                            .content("开启后通知栏会显示一个快速发布微语的快捷方式，点击即可进入发布微语的页面")
                            .positiveText("开启")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(mContext, NotifyClickService.class);
                                    startService(intent);
                                }
                            })
                            .negativeText("关闭")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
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
        // Rows appear in insertion order. This runs before the adapter is built, so the adapter
        // starts with all nine rows.
        dataList.add("清理缓存");
        dataList.add("快捷发布");
        dataList.add("消息设置");
        dataList.add("账号绑定");
        dataList.add("版本检测");
        dataList.add("给个好评");
        dataList.add("推荐好友");
        dataList.add("应用推荐");
        dataList.add("关于优美");

        // Every row is bound from the item_setting layout. The title is set last, after the
        // visibility choices below.
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_setting, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                Switch switchView = helper.getView(R.id.switchView);
                TextView tvVersionName = helper.getView(R.id.tvVersionName);
                ImageView ivArrow = helper.getView(R.id.ivArrow);
                // Every row reads the isNoPic preference and wires the switch, even rows whose
                // switch is then hidden.
                boolean isNoPic = (boolean) SPUtil.get(mContext, "isNoPic", false);
                switchView.setChecked(isNoPic);
                // Toggling stores the new value under isNoPic and posts UpdateWordList so
                // subscribers can reload.
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SPUtil.put(mContext, "isNoPic", isChecked);
                        EventBus.getDefault().post(new Event.UpdateWordList());
                    }
                });
                // Of the three trailing views, the version row shows the version name and an
                // arrow, a row titled "无图模式" shows the switch, and every other row shows only the
                // arrow.
                if (item.equals("版本检测")) {
                    tvVersionName.setText(AppUtils.getVersionName(mContext));
                    tvVersionName.setVisibility(View.VISIBLE);
                    switchView.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    if (item.equals("无图模式")) {
                        switchView.setVisibility(View.VISIBLE);
                        ivArrow.setVisibility(View.GONE);
                    } else {
                        switchView.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.VISIBLE);
                    }

                    // Row views are recycled, so text left over from the version row would
                    // otherwise appear on a reused row.
                    tvVersionName.setText("");
                    tvVersionName.setVisibility(View.GONE);
                }

                helper.setText(R.id.tvTitle, item);
            }
        };
    }

    /**
     * Built during construction on the UI thread with no Looper argument, so it is bound to that
     * thread's looper. It hides the loading indicator and confirms the cleanup for any message,
     * without checking the message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            showMsg("清理完成！");
        }
    };

    /**
     * Called from the version-check row. It either hands off to the presenter, whose answer
     * arrives in showUpdateInfo or getDataFail, or answers on the spot.
     */
    public void getAppUpdate() {
        // Times are in seconds; Home stores updateAppTime in milliseconds. With the default oldTime
        // of 0, the first check always queries the server.
        long currTime = System.currentTimeMillis() / 1000;
        long oldTime = (long) SPUtil.get(mContext, "updateAppTime", 0L) / 1000;
        // query the server at most once every six hours
        if (currTime - oldTime > 21600) {
            showLoading("正在检测最新版本...");
            mvpPresenter.getAppUpdate();
        } else {
            showMsg("已是最新版本");
        }
    }

    @Override
    public void showUpdateInfo(UpdateInfo info) {
        hideLoading();
        if (info == null) {
            showMsg("已是最新版本");
            return;
        }

        long currentVersion = AppUtils.getVersionCode(mContext);
        if (info.version > currentVersion) {
            UpdateDialog dialog = new UpdateDialog(mContext, info);
            dialog.showDialog();
            SPUtil.get(mContext, "updateAppTime", System.currentTimeMillis() / 1000);
        } else {
            showMsg("已是最新版本");
        }
    }

    @Override
    public void showFonts(String fonts) {

    }

    @Override
    public void showQnToken(String token) {

    }

    @Override
    public void showLogoInfo(LogoInfo logoInfo) {

    }

    @Override
    public void showUserToken(String token) {

    }

    @Override
    public void getDataFail(String msg) {
        hideLoading();
        showMsg(msg);
    }

    @Override
    protected void onDestroy() {
        // Removing everything still queued means a cache-cleanup message already posted is not
        // handled once the activity is gone.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
