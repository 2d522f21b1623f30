/*
 * Binds the rows of a settings list. Each string item becomes the row title, and a click on the
 * row picks an action by comparing that title with fixed strings, so the shown text itself decides
 * the behavior. Actions post a logout event on EventBus, open other screens, share text, open the
 * store page, check for updates, show wallpaper tips or clear caches. Cache clearing runs on a
 * worker thread and reports back through the holder's Handler, which dismisses the loading dialog
 * and shows a toast.
 */
package IxroLia.crator;

import PubStatic.DownLoaderDir;
import PubStatic.Event;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmPresenter.AppConfigPresenter;

import PrideVel.AppInfoUtil;
import PrideVel.FileUtil;
import PrideVel.IntentUtils;
import PrideVel.ShareUtil;
import PrideVel.SystemUtils;
import PrideVel.TipsUtil;
import PrideVel.ToastUtil;

import MivoLio.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.OneListActivity;
import me.quavitor.act.www.login.AccountBindActivity;
import me.quavitor.act.www.ui.AboutUsActivity;
import me.quavitor.act.www.mine.FeedBackActivity;

public class SettingCrator extends AbsMyCrator {
    public SettingCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.listitem_setting);
        this.ctx = ctx;
        this.dataManger = dataManger;
    }


    private Activity ctx;
    private DataManager dataManger;
    /**
     * Created on the first update-check click and reused for every later click.
     */
    private AppConfigPresenter appConfigPresenter;

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new PushSettingHolder();
    }

    class PushSettingHolder extends MyBaseViewHolder {
        private TextView tvTitle;
        private TextView tvDesc, tvNew;
        private LinearLayout settingLayout;


        @Override
        public void findViews(final View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.membercenter_item_tv_info);
            tvDesc = (TextView) convertView.findViewById(R.id.membercenter_item_tv_desc);
            tvNew = (TextView) convertView.findViewById(R.id.membercenter_item_tv_new);
            settingLayout = (LinearLayout) convertView.findViewById(R.id.setting_layout);
        }

        /**
         * Created once per holder on the first cache-clear click, then shown again on each later
         * click.
         */
        private LoadingDialog loadingDialog;

        @Override
        public void setData(final Object object, View convertView, int position) {
            if (object instanceof String) {
                final String title = object.toString();
                tvTitle.setText(title);
                settingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Matching uses exact equality, so a title that differs in any character
                        // triggers no action; only the wallpaper branch below uses contains.
                        if (title.equals("退出优美")) {
                            EventBus.getDefault().post(new Event.LoginOutEvent());
                        } else if (title.equals("消息通知")) {
                            OneListActivity.toOneListActivity(ctx, 9);
                        } else if (title.equals("账号绑定")) {
                            // When the user is not logged in the click does nothing.
                            if (SystemUtils.isLogin(ctx)) {
                                ctx.startActivity(new Intent(ctx, AccountBindActivity.class));
                            }
                        } else if (title.equals("分享应用")) {
                            ShareUtil.shareMore(ctx, "优美时光:微语、美文、美图、小组,文艺爱好者的聚集地。APP下载地址:http://a.app.qq.com/o/simple.jsp?pkgname=me.quavitor.act.www#opened", "");
                        } else if (title.equals("评分")) {
                            // Opens the store detail page for this app's own package name, taken
                            // from its package info.
                            IntentUtils.launchAppDetail(ctx, AppInfoUtil.getPackageInfo(ctx).packageName, "");
                        } else if (title.equals("留言反馈")) {
                            ctx.startActivity(new Intent(ctx, FeedBackActivity.class));
                        } else if (title.equals("清理缓存")) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(ctx, "正在清理中...");
                            }
                            loadingDialog.showDialog();
                            // Deleting the cache folder and clearing the Fresco image pipeline's
                            // memory and disk caches run off the main thread; the one-second sleep
                            // keeps the dialog up for at least that long after the work ends,
                            // before the message is sent.
                            new Thread() {
                                @Override
                                public void run() {
                                    FileUtil.delFolder(DownLoaderDir.cacheDir);
                                    Fresco.getImagePipeline().clearCaches();
                                    try {
                                        sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // handleMessage does not read the message value, so any
                                    // message sent to this handler closes the dialog and shows the
                                    // completion toast.
                                    handler.sendEmptyMessage(291);
                                }
                            }.start();
                        } else if (title.equals("关于优美")) {
                            ctx.startActivity(new Intent(ctx, AboutUsActivity.class));
                        } else if (title.equals("版本检测")) {
                            if (appConfigPresenter == null) {
                                appConfigPresenter = new AppConfigPresenter(ctx);
                            }
                            appConfigPresenter.checkAppUpdate("正在检测中...", 1);
                        } else if (title.contains("同步壁纸")) {
                            TipsUtil.showWallPaperTips(ctx);
                        }
                    }
                });
            }
        }

        /**
         * Built with the no-argument constructor, so it is tied to the looper of the thread that
         * constructs the holder and handleMessage runs there; this lets the worker thread hand the
         * dialog and toast work back to that thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                ToastUtil.showMessage(ctx, "清理完成");
            }
        };

    }
}
