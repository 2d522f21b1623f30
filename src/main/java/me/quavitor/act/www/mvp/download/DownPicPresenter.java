/*
 * Downloads an image from a URL into the shared download directory and, on success, records in
 * shared preferences that this URL was fetched. The directory is created first, then an OkHttp GET
 * streams the response into a file named from the URL.
 */
package me.quavitor.act.www.mvp.download;

import android.content.Context;

import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownPicPresenter {


    public void downPic(final Context mContext, final String url) {

        // mkdirs also creates any missing parent folders, so a nested save path works.
        File dir = new File(DownloadDir.saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(DownloadDir.saveDir, MD5Utils.encodeMD5(url) + ".jpg") {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(File file, int i) {
                        // remember that this url has been downloaded
                        SPUtil.put(mContext, url, true);
                    }
                });
    }
}
