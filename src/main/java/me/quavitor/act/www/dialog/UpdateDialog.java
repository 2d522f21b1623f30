/*
 * Shows what a new version brings and, on confirm, downloads its package in the background. The
 * title and the file name both come from getVersionName, so a missing version name falls back to
 * the version number in both places. Confirming closes the dialog before the download starts. The
 * download result arrives later as a toast through the DownloadUtils callback.
 */
package me.quavitor.act.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solradex.common.tools.DownloadUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.UpdateInfo;

/**
 * 检测更新弹出框：显示新版本的内容，“立即更新”下载安装包，“以后再说”关闭。
 */

public class UpdateDialog extends Dialog {
    private Context mContext;
    /**
     * Dereferenced without a null check in the title, the body and the download, so it must not be
     * null.
     */
    private UpdateInfo mUpdateInfo;

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        super(context, R.style.FullScreentDialog);
        mContext = context;
        mUpdateInfo = updateInfo;
        // 可以用“返回键”取消
        setCancelable(true);
        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_info, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvOK = (TextView) view.findViewById(R.id.tvOK);
        // For example, banben "2.1.0" shows the title "发现新版本2.1.0".
        tvTitle.setText("发现新版本" + getVersionName());
        // The content comes as HTML from the server (line breaks as <br>).
        tvContent.setText(Html.fromHtml(StringUtils.isNotBlank(mUpdateInfo.content) ? mUpdateInfo.content : ""));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the download toasts appear over the screen
                // beneath it.
                dismiss();
                downloadApk();
            }
        });
        return view;
    }

    /**
     * 下载新版本的安装包到 sdcard/Download/，文件名为版本号，如 2.1.0.apk
     */
    public void downloadApk() {
        // A blank URL stops here with a toast, and nothing is downloaded.
        if (StringUtils.isBlank(mUpdateInfo.loadurl)) {
            ToastUtil.showToast(mContext, "下载地址无效");
            return;
        }
        // With banben "2.1.0" the file is "2.1.0.apk"; with banben blank and version 21 it is
        // "21.apk".
        final String fileName = getVersionName() + ".apk";
        // DownloadUtils shows the description as a toast when the download starts.
        new DownloadUtils(mContext).downloadFile(mUpdateInfo.loadurl,
                mContext.getString(R.string.app_name) + getVersionName() + "版本下载",
                "正在后台下载新版本...",
                Environment.DIRECTORY_DOWNLOADS,
                fileName,
                new DownloadUtils.DownloadResult() {
                    @Override
                    public void onSuccess() {
                        // The toast shows the folder name and the file name, not a full path.
                        ToastUtil.showToast(mContext, "新版本已下载至：" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast(mContext, "新版本下载失败");
                    }
                });
    }

    /**
     * 版本名，没有时用版本号
     */
    private String getVersionName() {
        return StringUtils.isNotBlank(mUpdateInfo.banben) ? mUpdateInfo.banben : String.valueOf(mUpdateInfo.version);
    }

    public void showDialog() {
        this.show();
    }
}
