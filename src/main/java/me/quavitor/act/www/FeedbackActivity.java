/*
 * Collects free-text feedback and posts it to the feedback endpoint, together with the uid stored
 * in shared preferences and three Build fields. onCreate sets the layout and looks up the input.
 * The send menu item runs validate, and only non-blank input reaches Submission. Submission's
 * async handler shows a loading dialog, clears the input on success, and on failure picks a server
 * or no-network message.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;

import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 建议留言
 */

public class FeedbackActivity extends BaseActivity {
    private EditText inputContent;
    /**
     * content holds the text last read from the input. SDK, MODE and INC are refilled from Build
     * each time Submission runs.
     */
    private String content,SDK,MODE,INC;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submission);
		initView();
	}

	@Override
	public void initView() {
        inputContent=(EditText) findViewById(R.id.tougao_content);
		initTitleWithBack("建议留言");
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {

	}

    /**
     * Returns false when the trimmed text is empty, so input such as "   " becomes "" and nothing
     * is sent. It also leaves the trimmed text in content.
     */
    private boolean validate() {
        this.content = this.inputContent.getText().toString().trim();
        if (this.content.equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id)
        {
            case R.id.menu_send:
                if (this.validate())
                {
                    this.Submission();
                }
                break;
        }
        // Every item, including menu_send after a submit, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void Submission()
    {
        showLoadingDialog("正在提交...");
        this.content = this.inputContent.getText().toString();
        SDK=Build.VERSION.SDK+"";
        MODE=Build.MODEL+"";
        INC=Build.VERSION.INCREMENTAL+"";

        RequestParams params = new RequestParams();
        // The uid is stored as an int in preferences and is turned into a string for the form
        // field.
        params.put("uid", SharedPreferencesUtil.getInt("uid",this.context)+"");
        params.put("content", this.content);
        params.put("mode",MODE);
        params.put("sdk",SDK);
        params.put("inc",INC);

        NetUtils.getAsync().post(this.context, CommonValue.feedBackUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("提交中...");
            }
            @Override
            public void onSuccess(String response) {
                showMsg("提交成功,感谢您的反馈！");
                inputContent.setText("");
            }

            @Override
            public void onFailure(Throwable error, String response) {
                // Connectivity is checked only once the request has failed. A failure while the
                // network is up is reported as a server problem, and otherwise as no network.
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    showNoServerMsg();
                } else {
                    showNoNetMsg();
                }

            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the loading dialog shown earlier
                // is always dismissed here.
                dismissLoadingDialog();
            }
        });
    }
}
