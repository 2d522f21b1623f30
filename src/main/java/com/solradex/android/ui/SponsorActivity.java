/*
 * Shows a sponsor page with two payment code images. Tapping one opens a dialog whose single item
 * sends that image's URL to the user's computer through the Tencent SDK. The generated binding
 * wires the clicks to onClick, showPayDialog picks the image path from its flag, and
 * shareToComputer builds the request bundle and creates the Tencent instance on first use.
 */
package com.solradex.android.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solradex.android.R;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseCommonValue;

import java.util.ArrayList;

public class SponsorActivity extends BaseActivity {
    /**
     * Created on the first send and reused for later sends.
     */
    private Tencent mTencent;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_sponsor;
    }

    @Override
    protected void initView() {
        initToolbar("赞赏");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ivAliPay, R.id.ivWechatPay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAliPay:
                // Flag 1 selects the ivAliPay image and flag 2 the ivWechatPay image in
                // showPayDialog.
                showPayDialog(1);
                break;
            case R.id.ivWechatPay:
                showPayDialog(2);
                break;
        }
    }

    public void showPayDialog(final int flag) {
        new MaterialDialog.Builder(mContext)
                .title(R.string.dialog_title)
                .items(new CharSequence[]{"发送到电脑"})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        ArrayList<String> fileList = new ArrayList<>();
                        // Any flag other than 1 takes the second path; for example, flag 2 gives
                        // ROOT_URL + "/img/ic_wechatpay.png".
                        fileList.add(BaseCommonValue.ROOT_URL + (flag == 1 ? "/img/ic_alipay.png" : "/img/ic_wechatpay.png"));
                        shareToComputer("优美时光", "赞助二维码", fileList);
                    }
                }).show();

    }

    /**
     * 分享给电脑
     */
    protected void shareToComputer(String title, String description, ArrayList<String> fileList) {
        Bundle params = new Bundle();
        params.putString("app_name", getString(R.string.app_name));
        params.putString("title", title);
        params.putInt("req_type", 5);
        params.putString("description", description);
        params.putStringArrayList("file_data", fileList);
        // The instance is created lazily so pages that never send do not create it.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        mTencent.sendToMyComputer(this, params, new BaseUiListener());
    }


    /**
     * Receives the outcome of sendToMyComputer; completion is forwarded to doComplete, while
     * errors and cancellation are ignored.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }

        protected void doComplete(Object object) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
}
