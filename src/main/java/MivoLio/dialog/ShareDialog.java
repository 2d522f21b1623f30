/*
 * Bottom share sheet whose constructor inflates seven targets, all routed to onClick. Content
 * comes either from setArticle, which builds a ShareBean from an Article, or directly from
 * setShareBean. Both store the bean in ShareUtil and in mShareBean, which onClick reads for the
 * in-app feed and copy actions. Every click, handled or not, ends by dismissing the dialog, and
 * showDialog stretches the window to screen width.
 */
package MivoLio.dialog;

import UmModel.Article;
import UmModel.FeedArticle;
import UmModel.ShareBean;

import PrideVel.AppInfoUtil;
import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.ShareUtil;
import PrideVel.StringUtil;
import PrideVel.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

/**
 * 微语dialog分享
 *
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    Activity context;
    TextView tvWeixin, tvWeixinQuan, tvSinaWeibo, tvQzone, tvQQ, tvWeiyu, tvCopy;
    public ShareUtil mShareUtil;
    Article mArticle;
    ShareBean mShareBean;
    /**
     * Copied unchanged into FeedArticle.which when an article is shared into a new feed post; it
     * stays 0 unless setWhich is called.
     */
    int which;

    public ShareDialog(Activity mActivity) {
        super(mActivity, R.style.BottomDialog);
        this.context = mActivity;
        mShareUtil = new ShareUtil(context);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public void setArticle(Article article){
        // The cover path stays empty unless the image is already in the disk cache, in which case
        // the cached file's path is used; nothing is downloaded here.
        String cover="";
        if(ImageLoadUtil.isImageDownloaded(Uri.parse(article.cover)))
            cover=ImageLoadUtil.getCachedImageOnDisk(Uri.parse(article.cover)).getPath();

        // A blank description is replaced by the author, and this change is written back into the
        // caller's Article object.
        if(StringUtil.isBlank(article.descpt))
            article.descpt = article.author;
        ShareBean shareBean=new ShareBean(
                article.title,
                article.author,
                article.descpt,
                article.link,
                cover);
        mArticle=article;
        mShareUtil.setShareBean(shareBean);
        mShareBean=shareBean;
    }
            public void setWhich(int which){
            this.which=which;
        }

    /**
     * Unlike setArticle, this leaves mArticle untouched, so any earlier article remains for the
     * feed path.
     */
    public void setShareBean(ShareBean shareBean){
        mShareUtil.setShareBean(shareBean);
        mShareBean=shareBean;
    }

    public View getDialogView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        tvWeixin = (TextView) view.findViewById(R.id.tvWeixin);
        tvSinaWeibo = (TextView) view.findViewById(R.id.tvSinaWeibo);
        tvWeixinQuan = (TextView) view.findViewById(R.id.tvWeixinQuan);
        tvQzone = (TextView) view.findViewById(R.id.tvQzone);
        tvQQ = (TextView) view.findViewById(R.id.tvQQ);
        tvWeiyu = (TextView) view.findViewById(R.id.tvWeiyu);
        tvCopy = (TextView) view.findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(this);

        tvSinaWeibo.setOnClickListener(this);
        tvWeixin.setOnClickListener(this);
        tvWeixinQuan.setOnClickListener(this);
        tvQzone.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWeiyu.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // External targets first check that the receiving app is installed and skip sharing
        // without notice if it is not; the dialog still closes.
        switch (view.getId()) {
            case R.id.tvSinaWeibo:
                if (AppInfoUtil.isAppInstalled(context, "com.sina.weibo"))
                    mShareUtil.shareToWeibo();
                break;
            case R.id.tvWeixin:
                if (AppInfoUtil.isAppInstalled(context, "com.tencent.mm"))
                    mShareUtil.shareToWeixin(0); // 会话
                break;
            case R.id.tvWeixinQuan:
                if (AppInfoUtil.isAppInstalled(context, "com.tencent.mm"))
                    mShareUtil.shareToWeixin(1); // 朋友圈
                break;
            case R.id.tvQzone:
                if (AppInfoUtil.isAppInstalled(context, "com.tencent.mobileqq"))
                    mShareUtil.shareToQzone();
                break;
            case R.id.tvQQ:
                if (AppInfoUtil.isAppInstalled(context, "com.tencent.mobileqq"))
                    mShareUtil.shareToQQ();
                break;
            case R.id.tvWeiyu:
                // Bean type 1 sends the bean's filePath as an image stream to PublishFeedActivity.
                // Any other type builds a FeedArticle from mArticle, which only setArticle
                // assigns, so that branch needs setArticle to have been called first.
                if(mShareBean.type==1){
                    Intent shareIntent =new Intent(context, PublishFeedActivity.class);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mShareBean.filePath);
                    context.startActivity(shareIntent);
                }else {
                    FeedArticle mFeedArticle = new FeedArticle();
                    mFeedArticle.aid=mArticle.aid;
                    mFeedArticle.title=mArticle.title;
                    mFeedArticle.author=mArticle.author;
                    mFeedArticle.cover=mArticle.cover;
                    mFeedArticle.which=which;
                    PublishFeedActivity.toPublishFeedActivity(context, mFeedArticle);
                }
                break;
            case R.id.tvCopy:
                // Copies the bean's link and always confirms with a toast.
                StringUtil.copy(mShareBean.link, context);
                ToastUtil.showMessage(context, "复制成功!");
                break;
        }
        dismiss();
    }

    public void showDialog(){
        show();
        // The width is set after show(), replacing the style's width with the full screen width.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.width=DensityUtil.getScreenW(context);
        getWindow().setAttributes(lp);
    }
}
