/*
 * Shows two payment-code images; tapping one opens a dialog whose single item sends that code's
 * image to the user's computer through the Tencent SDK. onClick maps the tapped view to a flag,
 * and showPayDialog turns the flag into an image URL under the common root URL. shareToComputer
 * then packs that URL into a Bundle for sendToMyComputer.
 */
package me.quavitor.act.www.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseCommonValue;

import java.util.ArrayList;

import me.quavitor.act.www.R;

public class SponsorActivity extends BaseActivity {

    /**
     * Created on the first shareToComputer call and reused for later sends.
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
                // Flag 1 selects the Alipay image and 2 the WeChat one, resolved in showPayDialog.
                showPayDialog(1);
                break;
            case R.id.ivWechatPay:
                showPayDialog(2);
                break;
            default:
                break;
        }
    }

    public void showPayDialog(final int flag) {
        new MaterialDialog.Builder(mContext)
                .title(R.string.dialog_title)
                .items(new CharSequence[]{"发送到电脑"})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String imgUrl;
                        ArrayList<String> al = new ArrayList<>();
                        // Any flag other than 1 picks the WeChat image; for example, flag 2 gives
                        // ROOT_URL plus "/img/ic_wechatpay.png".
                        imgUrl = BaseCommonValue.ROOT_URL + (flag == 1 ? "/img/ic_alipay.png" : "/img/ic_wechatpay.png");
                        al.add(imgUrl);
                        shareToComputer("优美时光", "赞助二维码", al);

                    }
                }).show();
    }

    protected void shareToComputer(String title, String desc, ArrayList<String> imagePathList) {
        Bundle params = new Bundle();
        params.putString("app_name", getString(R.string.app_name));
        params.putString("title", title);
        params.putInt("req_type", 5);
        params.putString("description", desc);
        // The image list travels as the file_data entry; from showPayDialog it holds one URL.
        params.putStringArrayList("file_data", imagePathList);
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        mTencent.sendToMyComputer(SponsorActivity.this, params, new BaseUiListener());
    }

    /**
     * Receives the SDK callback. onComplete forwards to doComplete, which a subclass can override,
     * while onError and onCancel do nothing.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }

        protected void doComplete(Object values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

}
