/*
 * Drives picture actions for one image URL inside an activity: download to a fixed save file, set
 * the home wallpaper, share, and add or remove a favourite. It is the view for both a download
 * presenter and a save presenter, so results come back through the callback methods below, which
 * toast a message and then call onFinish to notify the optional DoActionCallback. The downType
 * field links a download request to its outcome: downPic(int) stores it before starting, and
 * downSuccess reads it to decide whether to announce the save or apply the wallpaper. A loading
 * dialog is shown when a download starts.
 */
package com.solradex.android.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.dialog.ShareDialog;
import com.solradex.android.model.ShareBean;
import com.solradex.android.mvp.download.DownPicView;
import com.solradex.android.mvp.pic.DownloadPicPresenter;
import com.solradex.android.mvp.pic.SavePicPresenter;
import com.solradex.android.mvp.pic.SavePicView;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.common.tools.WallpaperManagerProxy;
import com.solradex.common.views.LoadingDialog;

import java.io.File;

public class SavePicHelper implements DownPicView, SavePicView {
    private Activity mContext;
    private String mUrl;
    private LoadingDialog loadingDialog;
    private SavePicPresenter savePicPresenter;
    private DownloadPicPresenter downPicPresenter;
    private PicCoverActionUtils.DoActionCallback mDoActionCallback;

    /**
     * Read in downSuccess to pick the follow-up; any value other than 1 or 2 falls through to the
     * generic success toast.
     */
    private int downType;
    private ShareDialog shareDialog;

    public SavePicHelper(Activity context, String url) {
        this.mContext = context;
        this.mUrl = url;
        savePicPresenter = new SavePicPresenter(this);
        downPicPresenter = new DownloadPicPresenter(this);
    }

    public void downPic() {
        // When the save file for this URL is already on disk, no request is made and the toast
        // shows the save directory with the SD prefix and its slash removed.
        if (getDownFile().exists()) {
            showMsg("下载成功:" + DownloadDir.getSavePicDir().replace(DownloadDir.SD + "/", ""));
        } else {
            downPic(1);
        }
    }

    public void downPic(int downType) {
        this.downType = downType;//1:下载;2:壁纸
        // The request is started before the loading dialog is shown; its outcome arrives later
        // through downSuccess or downFail.
        downPicPresenter.downPic(mUrl, getDownFile());
        if (this.downType == 2) {
            showLoading("正在设置中...");
        } else {
            showLoading("正在下载中...");
        }
    }

    /**
     * Asks the image loader's disk cache for the file it holds under mUrl and returns that file's
     * path.
     */
    private String getPath() {
        return ImageLoader.getInstance().getDiskCache().get(mUrl).getPath();
    }

    public void setWallPaper() {
        // A cached copy is used directly; otherwise the image is downloaded with type 2, so
        // downSuccess applies the wallpaper from the save file instead.
        if (StringUtils.isNotBlank(getPath()) && new File(getPath()).exists()) {
            setWallPaper(getPath());
        } else {
            downPic(2);
        }
    }

    public void setWallPaper(String path) {
        // The toast reflects the boolean returned by the wallpaper proxy.
        showMsg(WallpaperManagerProxy.setHomeWallpaper(mContext, path) ? "设置成功！" : "设置失败！");
    }

    public void sharePic() {
        // The cache task resolves the URL to a local file asynchronously, and the share dialog
        // opens only from its success callback.
        new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
            @Override
            public void onSuccess(String file) {
                showShareDialog(file);
            }
        }).execute(mUrl);
    }

    public void showShareDialog(String file) {
        // The dialog is reused while it exists; the dismiss listener below clears the field, so
        // the next share after closing builds a fresh one.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext);
        }
        ShareBean shareBean = new ShareBean("", mUrl, file);
        shareDialog.setShareBean(shareBean);
        shareDialog.showDialog();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareDialog = null;
            }
        });
    }

    public void favPic() {
        savePicPresenter.savePic(mUrl);
    }

    public void unFavPic(int gid) {
        savePicPresenter.delPic(gid);
    }

    @Override
    public void showLoading(String message) {
        loadingDialog = new LoadingDialog(mContext, message);
        loadingDialog.showDialog();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
        onFinish();
    }

    @Override
    public void saveSuccess() {
        showMsg(mContext.getString(R.string.save_pic_ok));
        onFinish();
    }

    @Override
    public void saveFail() {
        showMsg(mContext.getString(R.string.save_pic_fail));
        onFinish();
    }

    @Override
    public void delSuccess() {
        onFinish();
    }

    @Override
    public void downSuccess() {
        if (downType == 1) {
            showMsg("成功保存到 " + DownloadDir.getSavePicDir()
                    .replace(DownloadDir.SD + "/", "") + " 文件夹");
            // Asks the media scanner to index the saved file; the URI uses the same path that
            // getDownFile downloads to.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + CommonValue.getSavePic(mUrl))));
        } else if (downType == 2) {
            setWallPaper(getDownFile().getPath());
        } else {
            showMsg(mContext.getString(R.string.down_success));
        }
        // Runs after every branch, so the callback is notified whether the download was saved,
        // applied as wallpaper or just acknowledged.
        onFinish();
    }

    @Override
    public void downFail() {
    }

    public void onFinish() {
        if (mDoActionCallback != null) {
            mDoActionCallback.onFinish();
        }
    }

    public void showMsg(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * The save location is derived only from the URL, so the same URL always maps to the same
     * file; this lets downPic() skip repeat downloads.
     */
    public File getDownFile() {
        return new File(CommonValue.getSavePic(mUrl));
    }


    public void setDoActionCallback(PicCoverActionUtils.DoActionCallback doActionCallback) {
        this.mDoActionCallback = doActionCallback;
    }
}
