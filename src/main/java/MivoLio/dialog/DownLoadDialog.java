/*
 * Bottom sheet announcing a file download. The constructor inflates the layout and caches the text
 * views, then setNames must fill the name, size, network status and the download button's handler.
 * showDialog displays the sheet at full width over a light dim.
 */
package MivoLio.dialog;

import PrideVel.DensityUtil;
import PrideVel.NetWorkUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import me.quavitor.act.www.R;

public class DownLoadDialog extends Dialog {

    Context context;
    TextView tvDownLoad, tvFileName,tvFileSize,tvNetName;


    public DownLoadDialog(Context mActivity) {
        super(mActivity,R.style.ToastDialog);
        this.context = mActivity;
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public void setNames(String name,String size, View.OnClickListener onClickListener){
        // The network label has three outcomes: available over wireless, available over mobile, or
        // not reachable at all.
        String netName;
        if(NetWorkUtil.isNetworkAvailable(context))
            netName="正在使用"+(NetWorkUtil.isWifi(context)?"无线":"移动")+"网络";
        else
            netName="网络暂时无法访问";

        tvNetName.setText(netName);
        tvFileName.setText(name);
        tvFileSize.setText(size);
        // The caller's listener performs the download; nothing in this class dismisses the dialog
        // on that click.
        tvDownLoad.setOnClickListener(onClickListener);
    }

    public View getDialogView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ll_download, null);
        tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        tvFileSize = (TextView) view.findViewById(R.id.tvFileSize);
        tvNetName = (TextView) view.findViewById(R.id.tvNetName);
        tvDownLoad = (TextView) view.findViewById(R.id.tvDownLoad);

        return view;
    }

    public void showDialog(){
        // Calls made while the dialog is already showing do nothing, so the attributes are not
        // reapplied; a dimAmount of 0.15 gives a faint backdrop.
        if (!isShowing()) {
            show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount = 0.15f;
            lp.width = DensityUtil.getScreenW(context);
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
