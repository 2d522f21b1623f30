/*
 * Downloads one image from a URL into a given file with OkHttpUtils. While it runs, a
 * non-cancelable progress dialog is shown. The FileCallBack passes progress, success or error on
 * to ILoadPicView. onAfter is the only place the dialog is dismissed.
 */
package UmPresenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import me.quavitor.act.www.IView.ILoadPicView;
import okhttp3.Call;

/**
 * 把一张图片下载到给定的文件, 下载时显示进度框 (msg) 并把进度 (0-100) 交给界面。
 */
public class DownPicPresenter {

    private final Context mContext;
    private final ILoadPicView mView;

    public DownPicPresenter(Context context, ILoadPicView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void downLoadPic(Activity activity, String url, File file, String msg) {
        // The Activity is preferred as the dialog's context, and mContext is used only when
        // activity is null.
        final ProgressDialog dialog = new ProgressDialog(activity == null ? mContext : activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(file.getParent(), file.getName()) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1, and the int cast truncates: 0.456
                        // becomes 45.
                        mView.setLoadProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mView.downFail();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        mView.downSuccess();
                    }

                    @Override
                    public void onAfter(int id) {
                        // The isShowing check skips dismissing a dialog that is already closed.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
