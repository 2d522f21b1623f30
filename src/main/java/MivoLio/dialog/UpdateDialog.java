/*
 * Update prompt built from an UpdateInfo: the constructor inflates the layout, fills in the
 * version title and HTML release notes, and wires two buttons. Confirm installs an already
 * downloaded apk when its MD5 matches updateInfo.md5, and otherwise starts a fresh download
 * through DownLoadHelper. The Dialog reference is cleared on dismiss, so showDialog and
 * dismissDialog do nothing afterwards and a new UpdateDialog is needed to show the prompt again.
 */
package MivoLio.dialog;

import PubStatic.DownLoaderDir;

import UmModel.UpdateInfo;

import PrideVel.DownLoadHelper;
import PrideVel.FileUtil;
import PrideVel.MD5Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import me.quavitor.act.www.R;

/**
 * 检测更新 Dialog
 *
 */

public class UpdateDialog {
    private Dialog updateDilog;

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        createLoadingDialog(context,updateInfo);
    }

    public void createLoadingDialog(final Context context, final UpdateInfo updateInfo) {
        View v = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setText("发现新版本" + updateInfo.banben);
        tvContent.setText(Html.fromHtml(updateInfo.content));
        TextView tvCancle = (TextView) v.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) v.findViewById(R.id.tvOK);
        // The file name is the version plus ".apk" inside DownLoaderDir.apkDir, so banben "3.2"
        // gives apkDir + "3.2.apk"; whether the file exists only changes the button label here.
        final String filePath = DownLoaderDir.apkDir + updateInfo.banben + ".apk";
        final File file = new File(filePath);
        tvOk.setText(file.exists()?"立即安装":"立即更新");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // An existing file whose MD5 differs from updateInfo.md5 is not installed; a new
                // download is started under the same file name instead.
                if (file.exists() && MD5Util.getFileMD5String(file).equals(updateInfo.md5)) {
                    FileUtil.openInstallApk(context, file);
                } else {
                    DownLoadHelper downLoadFileUtils = new DownLoadHelper(context);
                    downLoadFileUtils.downFile("优美时光" + updateInfo.banben + "版本下载", updateInfo.loadurl, updateInfo.banben + ".apk", "application/vnd.android.package-archive");
                }
            }
        });

        // A new Dialog is always built here, because the constructor runs this once on a new
        // object whose field is still null.
        if (updateDilog == null)
            updateDilog = new Dialog(context, R.style.update_dialog);// 创建自定义样式dialog

        updateDilog.setCancelable(true);// 可以用“返回键”取消
        updateDilog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        updateDilog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateDilog = null;
            }
        });
    }


    public void showDialog() {
        if (updateDilog != null)
            updateDilog.show();
    }


    public void dismissDialog() {
        if (updateDilog != null)
            updateDilog.dismiss();
    }
}
