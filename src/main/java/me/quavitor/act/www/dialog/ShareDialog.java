/*
 * Shows a bottom share sheet for one ShareBean and hands the tapped target to ShareHelper. The
 * constructor places the window at the bottom, inflates the sheet and wires every target button to
 * onClick. The bean can therefore be set before or after construction, as long as it is set before
 * a tap. article2ShareBean builds the bean from an Article and takes the cover only from the image
 * disk cache. Each target checks that its app is installed before sharing, and showDialog
 * stretches the sheet to the screen width after showing it.
 */
package me.quavitor.act.www.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.ImageLoadUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;

import me.quavitor.act.www.R;
import me.quavitor.act.www.helper.ShareHelper;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.ShareBean;

/**
 * 分享弹出框：微信好友、微信朋友圈、QQ、QQ空间、新浪微博，都交给 ShareHelper。
 */

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Bottom sheet for one ShareBean. The context passed in must be an Activity, because QQ and
     * Weibo shares need one.
     */
    public Activity mContext;
    /**
     * Null until setShareBean is called; while it is null, a tap only closes the sheet.
     */
    public ShareBean mShareBean;
    public int which;

    public ShareDialog(Context context) {
        super(context, R.style.BottomDialog);
        // A context that is not an Activity throws ClassCastException here. The field is assigned
        // before getDialogView runs, because getDialogView inflates with it.
        mContext = (Activity) context;
        //点击外部消失
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public ShareDialog(Context context, Article article) {
        this(context);
        // The delegated constructor has already built the view, so the bean is only stored on top
        // of it.
        setShareBean(article2ShareBean(context, article));
    }

    /**
     * 文章的分享内容。封面已在本地缓存时带上它的文件，否则 filePath 为空串，由 ShareHelper 换成应用图标。
     */
    public static ShareBean article2ShareBean(Context context, Article article) {
        // Stays empty when the article has no cover or the cover is not on disk; for example, a
        // cover URL that was never loaded gives "".
        String cover = "";
        if (StringUtils.isNotBlank(article.cover)) {
            // Only the image pipeline's disk cache is looked at; any failure there (for example
            // an uninitialised pipeline) leaves the share without the cover.
            try {
                Uri uri = Uri.parse(article.cover);
                if (ImageLoadUtil.isImageDownloaded(uri)) {
                    cover = ImageLoadUtil.getCachedImageOnDisk(uri).getPath();
                }
            } catch (Exception e) {
                cover = "";
            }
        }
        // A blank description is replaced by the author, so the share text is never empty.
        String content = StringUtils.isNotBlank(article.descpt) ? article.descpt : article.author;
        return new ShareBean(article.title, article.author, content, article.link, cover);
    }

    public void setShareBean(ShareBean shareBean) {
        mShareBean = shareBean;
    }

    /**
     * 文章所在的栏目；分享本身不用它。
     */
    public void setWhich(int which) {
        this.which = which;
    }

    public View getDialogView() {
        // The sheet is inflated without a parent, so its top view's layout_ attributes are not
        // applied; showDialog sets the width instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_sheet, null);
        view.findViewById(R.id.tvWeixin).setOnClickListener(this);
        view.findViewById(R.id.tvWeixinQuan).setOnClickListener(this);
        view.findViewById(R.id.tvQQ).setOnClickListener(this);
        view.findViewById(R.id.tvQzone).setOnClickListener(this);
        view.findViewById(R.id.tvSinaWeibo).setOnClickListener(this);
        // The cancel button only closes the sheet and never goes through onClick.
        TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        // The sheet closes whichever target was tapped; without a ShareBean nothing is shared.
        dismiss();
        if (mShareBean == null)
            return;
        // Both targets of one app check the same package, so a missing app gives the same toast
        // for either of them. The last argument tells ShareHelper which of the two to use.
        switch (view.getId()) {
            case R.id.tvWeixin:
                if (checkInstalled("com.tencent.mm", "微信"))
                    ShareHelper.shareArticle(mContext, mShareBean, 0); // 会话
                break;
            case R.id.tvWeixinQuan:
                if (checkInstalled("com.tencent.mm", "微信"))
                    ShareHelper.shareArticle(mContext, mShareBean, 1); // 朋友圈
                break;
            case R.id.tvQQ:
                if (checkInstalled("com.tencent.mobileqq", "QQ"))
                    ShareHelper.shareArticleToQQ(mContext, mShareBean, 0);
                break;
            case R.id.tvQzone:
                if (checkInstalled("com.tencent.mobileqq", "QQ"))
                    ShareHelper.shareArticleToQQ(mContext, mShareBean, 1); // 打开QQ空间
                break;
            case R.id.tvSinaWeibo:
                if (checkInstalled("com.sina.weibo", "微博"))
                    ShareHelper.shareArticleToWeibo(mContext, mShareBean, 0);
                break;
        }
    }

    /**
     * Returns true when the package is installed. Otherwise it shows a toast naming appName and
     * returns false, so the share is skipped.
     */
    private boolean checkInstalled(String pkg, String appName) {
        if (AppUtils.isAppInstalled(mContext, pkg))
            return true;
        ToastUtil.showToast(mContext, "该设备未安装" + appName + "。");
        return false;
    }

    public void showDialog() {
        this.show();
        // The width spans the screen once the window is shown.
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
    }
}
