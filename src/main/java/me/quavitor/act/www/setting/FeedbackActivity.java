/*
 * Sends user feedback. The send menu item first checks that the trimmed input is not empty.
 * Submission then posts the text, the stored uid and the device's SDK, model and build incremental
 * values to the feedback URL. A loading dialog is shown while the request runs, and the input box
 * is cleared only after a successful response.
 */
package me.quavitor.act.www.setting;

import PubStatic.CommonValue;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import PrideVel.SharedPreferencesUtil;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

/**
 * 建议留言类
 */
public class FeedbackActivity extends BaseActivity {
    // 获取反馈内容
    private EditText inputContent;
    private String content;
    /**
     * The device fields are filled on each submission, just before the request is built, not when
     * the screen is created.
     */
    private String SDK, MODE, INC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submission);
        // initView only binds the input box and sets the title; no listeners are wired here.
        initView();
    }

    @Override
    public void initView() {
        inputContent = (EditText) findViewById(R.id.tougao_content);
        initTitleWithBack("建议留言");
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
    }

    /**
     * Returns false when the text is empty or only whitespace; for example, "   " trims to "" and
     * blocks the send. It also stores the trimmed text in content as a side effect.
     */
    private boolean validate() {
        content = inputContent.getText().toString().trim();
        if (content.equals("")) { // 反馈内容为空
            return false;
        } else
            return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_send:
                if (validate()) {
                    Submission();
                }
                break;
        }
        // After its own work, the send case still passes the item on to the superclass handler,
        // whatever validate decided.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交反馈
     */
    private void Submission() {
        // The text is read again without trimming, so the posted content keeps any leading or
        // trailing whitespace that validate ignored.
        content = inputContent.getText().toString();
        // 获取机器信息
        SDK = "" + android.os.Build.VERSION.SDK;// sdk版本
        MODE = "" + android.os.Build.MODEL;// 型号
        INC = "" + android.os.Build.VERSION.INCREMENTAL;// 版本名称
        // 请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid",
                context)); // 用户身份
        params.put("content", content); // 反馈内容
        params.put("mode", MODE); // 机器型号
        params.put("sdk", SDK);
        params.put("inc", INC);

        // 请求网络
        VolleyRequest.RequestPost(context,
                CommonValue.feedBackUrl, TAG, params,
                new VolleyInterface(context) {
                    @Override
                    public void onLoadingStart() {
                        showLoadingDialog("提交中...");
                    }

                    @Override
                    public void onMySuccess(String result) {
                        showMsg("提交成功,感谢您的反馈！");
                        // Because the box is cleared only on success, the text stays available to
                        // resend after a failed request.
                        inputContent.setText("");
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }

                    @Override
                    public void onLoadingFinish() {
                        // Closes the dialog opened in onLoadingStart.
                        dismissLoadingDialog();
                    }
                });
    }
}
