/*
 * Downloads an image URL straight into a given file with OkHttpUtils and reports failure, success
 * and completion to a DownPicView.
 */
package me.quavitor.act.www.mvp.pic;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.mvp.download.DownPicView;

import okhttp3.Call;

/**
 * 下载图片
 */

public class DownloadPicPresenter extends AppPresenter<DownPicView>{

    public DownloadPicPresenter(DownPicView mvpView) {
        attachView(mvpView);
    }


    public void downPic(final String url, final File cacheFile){
        // FileCallBack is given cacheFile's parent folder and file name, so the folder is created
        // first when it does not exist.
        if(!cacheFile.getParentFile().exists()){
            cacheFile.getParentFile().mkdirs();
        }
        OkHttpUtils.get().url(url).build().execute( new FileCallBack(cacheFile.getParent(), cacheFile.getName()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                mvpView.getDataFail("下载失败");
            }

            @Override
            public void onResponse(File file, int i) {
                // Reports the requested url and the caller's cacheFile, not the file argument
                // passed to this callback.
                mvpView.downSuccess(url,cacheFile);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mvpView.hideLoading();
            }
        });
    }



}
