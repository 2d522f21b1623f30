package PrideVel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;

import UmModel.ShareBean;
import com.solradex.common.share.WeiboShare;
import me.quavitor.act.www.R;
import me.quavitor.act.www.helper.ShareHelper;

/**
 * 分享: to WeChat, Moments, QQ, Qzone and Weibo through the current ShareHelper (the share SDKs'
 * stand-ins), or to any app through the system's share sheet.
 */
public class ShareUtil {

    /**
     * The dialog opened by openShareDialog; its click listener dismisses it.
     */
    public static Dialog dialog;

    private final Activity mActivity;
    private ShareBean mShareBean;

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    public void setShareBean(ShareBean shareBean) {
        mShareBean = shareBean;
    }

    /**
     * @param where 0 会话, 1 朋友圈
     */
    public void shareToWeixin(int where) {
        if (mShareBean != null) {
            ShareHelper.shareArticle(mActivity, mShareBean, where);
        }
    }

    public void shareToQQ() {
        if (mShareBean != null) {
            ShareHelper.shareArticleToQQ(mActivity, mShareBean, 0);
        }
    }

    public void shareToQzone() {
        if (mShareBean != null) {
            ShareHelper.shareArticleToQQ(mActivity, mShareBean, 1);
        }
    }

    public void shareToWeibo() {
        if (mShareBean != null) {
            ShareHelper.shareArticleToWeibo(mActivity, mShareBean,
                    mShareBean.type == 1 || StringUtil.isBlank(mShareBean.filePath) ? WeiboShare.TYPE_TEXT : WeiboShare.TYPE_TEXT_IMAGE);
        }
    }

    /**
     * Opens the share sheet at the bottom of the screen; each target (R.id.ll_sina, ll_wechat,
     * ll_friends, ll_qq, ll_qzone, ll_more) goes to listener.
     */
    public static void openShareDialog(Activity activity, View.OnClickListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.utils_share_dialog, null);
        int[] ids = {R.id.ll_sina, R.id.ll_wechat, R.id.ll_friends, R.id.ll_qq, R.id.ll_qzone, R.id.ll_more};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
        dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 分享到其他应用: the text, with the picture when imagePath names a file.
     */
    public static void shareMore(Context context, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (StringUtil.isNotBlank(imagePath) && new File(imagePath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri(context, new File(imagePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent);
    }

    /**
     * 分享图片到其他应用
     */
    public static void sharePic(Context context, String imagePath) {
        if (StringUtil.isBlank(imagePath) || !new File(imagePath).isFile()) {
            ToastUtil.showMessage(context, "图片还没有下载好");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri(context, new File(imagePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /**
     * The address at which another app may read file: the app's FileProvider (manifest,
     * res/xml/file_paths), as Android 7+ refuses a file:// address.
     */
    public static Uri fileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void start(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            // no app to share with
            ToastUtil.showMessage(context, "没有可分享的应用");
        }
    }
}
