/*
 * Downloads an image URL into a target file with OkHttpUtils. It tells the DownPicView on success,
 * or passes it a fixed failure message on error.
 */
package com.solradex.android.mvp.pic;

import com.solradex.android.http.AppPresenter;
import com.solradex.android.mvp.download.DownPicView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownloadPicPresenter extends AppPresenter<DownPicView> {


	public DownloadPicPresenter(DownPicView mvpView) {
		attachView(mvpView);
	}

	public void downPic(String url, final File file) {
		// The parent directories are created first because FileCallBack writes into
		// file.getParent() under file.getName().
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		OkHttpUtils.get()
			.url(url)
			.build()
			.execute(new FileCallBack(file.getParent(), file.getName()) {
				@Override
				public void onError(Call call, Exception e, int id) {
					mvpView.getDataFail("下载失败");
				}

				@Override
				public void onResponse(File response, int id) {
					mvpView.downSuccess();
				}

				@Override
				public void onAfter(int id) {
					// onAfter runs after either onError or onResponse, so loading is hidden once
					// whichever way the download ends.
					super.onAfter(id);
					mvpView.hideLoading();
				}
			});
	}
}
