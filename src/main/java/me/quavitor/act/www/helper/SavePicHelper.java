/*
 * Wraps the actions on one remote image URL: saving it to the picture folder, setting it as home
 * wallpaper, sharing it, and adding or removing it as a favourite. Downloads go through
 * DownloadPicPresenter and favourites through SavePicPresenter, and both call back into this
 * object through the DownPicView and SavePicView methods. downType is the state shared between a
 * download request and its downSuccess callback. It decides whether the finished file becomes the
 * wallpaper or is reported as saved. Outcomes surface as toasts and through onFinish, which
 * notifies the optional DoActionCallback.
 */
package me.quavitor.act.www.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.common.tools.WallpaperManagerProxy;
import com.solradex.common.views.LoadingDialog;

import java.io.File;

import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.dialog.ShareDialog;
import me.quavitor.act.www.model.ShareBean;
import me.quavitor.act.www.mvp.download.DownPicView;
import me.quavitor.act.www.mvp.pic.DownloadPicPresenter;
import me.quavitor.act.www.mvp.pic.SavePicPresenter;
import me.quavitor.act.www.mvp.pic.SavePicView;

/**
 * 保存图片帮助类
 */

public class SavePicHelper implements DownPicView, SavePicView {
    private Activity mContext;
    private String mUrl;
    private DownloadPicPresenter downPicPresenter;
    private SavePicPresenter savePicPresenter;
    private LoadingDialog loadingDialog;
    private PicCoverActionUtils.DoActionCallback mDoActionCallback;
    private ShareDialog shareDialog;
    /**
     * Set by downPic(int) before each download and read in downSuccess, where any value other than
     * 2 is handled like 1.
     */
    private int downType;//下载类型，1：仅下载；2：设置壁纸

    public SavePicHelper(Activity context, String url) {
        mContext=context;
        mUrl=url;
        savePicPresenter =new SavePicPresenter(this);
        downPicPresenter =new DownloadPicPresenter(this);
    }

    /**
     * 下载图片
     */
    public void downPic(){
        // The target file comes from CommonValue.getSavePic(mUrl), so an image saved earlier is
        // only reported and is not fetched again.
        if (getDownFile().exists()){
            // Removing the SD root plus its slash makes the toast show the save folder relative to
            // storage rather than as a full path.
            showMsg("已保存至："+DownloadDir.getSavePicDir().replace(DownloadDir.SD+"/",""));
        }else {
            downPic(1);
        }
    }

    /**
     *
     * @param type 下载类型，1：仅下载；2：设置壁纸
     */
    public void downPic(int type){
        // Stored before the request starts so that downSuccess branches on this request's type.
        downType=type;
        downPicPresenter.downPic(mUrl,getDownFile());
        if (downType==2){
            showLoading("正在设置中...");
        }else {
            showLoading("正在下载中...");
        }
    }

    private String getPath() {
        // Looks up the file that Universal Image Loader's disk cache holds for mUrl, so the
        // wallpaper can be set without a new download.
        return ImageLoader.getInstance().getDiskCache().get(mUrl).getPath();
    }

    /**
     * 设置为壁纸
     */
    public void setWallPaper() {
        // A cached copy on disk is used directly. Otherwise the image is downloaded with type 2,
        // and downSuccess then sets the wallpaper from the new file.
        if (StringUtils.isNotBlank(getPath())&& new File(getPath()).exists()) {
            setWallPaper(getPath());
        }else {
            downPic(2);
        }
    }

    /**
     * 设置为壁纸
     */
    public void setWallPaper(String path) {
        // setHomeWallpaper reports success as a boolean, and false gives the incompatible-phone
        // toast.
        showMsg(WallpaperManagerProxy.setHomeWallpaper(mContext, path) ? "已设置为壁纸" : "手机不兼容~");
    }

    /**
     * 分享图片
     */
    public void sharePic(){
        // GetImageCacheTask resolves mUrl to a local file path in the background and hands it to
        // onSuccess, which opens the share dialog.
        new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
            @Override
            public void onSuccess(String path) {
                showShareDialog(path);
            }
        }).execute(mUrl);
    }

    /**
     * 显示分享弹框
     */
    public void showShareDialog(String path){
        // The dialog is kept while it is shown and cleared on dismiss, so a later call builds a
        // fresh one.
        if (shareDialog==null){
            shareDialog=new ShareDialog(mContext);
        }
        ShareBean shareBean=new ShareBean("", mUrl,path);
        shareDialog.setShareBean(shareBean);
        shareDialog.showDialog();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareDialog=null;
            }
        });
    }

    /**
     * 添加到收藏夹
     */
    public void favPic(){
        savePicPresenter.savePic(mUrl);
    }

    /**
     * 取消收藏图片
     */
    public void unFavPic(int favId){
        savePicPresenter.delPic(favId);
    }

    @Override
    public void showLoading(String msg) {
        loadingDialog=new LoadingDialog(mContext,msg);
        loadingDialog.showDialog();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog!=null){
            loadingDialog.dismissDialog();
            loadingDialog=null;
        }
    }

    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
        onFinish();
    }

    @Override
    public void saveSuccess() {
        showMsg("已收藏");
        onFinish();
    }

    @Override
    public void saveFail() {
        showMsg("收藏出错");
        onFinish();
    }

    @Override
    public void delSuccess() {
        onFinish();
    }

    @Override
    public void downSuccess(String url, File file) {
        if (downType==2){
            setWallPaper(file.getAbsolutePath());
        }else {
            showMsg("已保存至："+DownloadDir.getSavePicDir().replace(DownloadDir.SD+"/",""));
            // The media-scanner broadcast with a file URI lets the gallery index the newly saved
            // picture.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ file.getAbsolutePath())));
        }
        onFinish();
    }

    @Override
    public void downFail() {
        showMsg("下载过程出错。");
    }

    public void onFinish() {
        if (mDoActionCallback!=null)
            mDoActionCallback.onFinish();
    }

    public void showMsg(String msg){
        ToastUtil.showToast(mContext,msg);
    }

    public File getDownFile(){
        String path = CommonValue.getSavePic(mUrl);
        return new File(path);
    }

    public void setDoActionCallback(PicCoverActionUtils.DoActionCallback doActionCallback) {
        mDoActionCallback = doActionCallback;
    }

}
