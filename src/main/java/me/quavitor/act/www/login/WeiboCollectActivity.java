/*
 * Provides a screen for fetching data from the Weibo open API by hand, using the stored access
 * token. initPresenter builds the HTTP helper, reads the token once, shows it and wires two
 * buttons. Each click sends a GET request with the token as a parameter and writes the raw
 * response text into tvResult, replacing the previous result. Because the token is captured at
 * setup, a token saved afterwards is not used by the clicks.
 */
package me.quavitor.act.www.login;

import UmHttp.HttpUtil;
import UmHttp.MyStringCallback;

import PrideVel.AccessTokenKeeper;

import MivoLio.dialog.LoadingDialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

public class WeiboCollectActivity extends ToolbarActivity {
    @Bind(R.id.tvToken)
    TextView tvToken;
    @Bind(R.id.tvResult)
    TextView tvResult;
    @Bind(R.id.btnCollect)
    Button btnCollect;
    @Bind(R.id.btnEmoji)
    Button btnEmoji;
    String token;

    @Override
    public String getMainTitle() {
        return "微博采集";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_weibo_collect;
    }

    @Override
    protected void initPresenter() {
        httpUtil = new HttpUtil(context);
        loadingDialog = new LoadingDialog(context);
        // The token is read once into the field, and both click handlers send this same value as
        // access_token. The bound views must already be attached when this runs.
        token = AccessTokenKeeper.readAccessToken(context).getToken();
        tvToken.setText("当前Token:" + token);

        //微博内容
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.weibo.com/2/statuses/friends_timeline.json"; //获取当前登录用户及其所关注用户的最新微博
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", token);
                // Asks for the first page with 20 entries; no other page is ever requested from
                // this screen.
                params.put("page", "1");
                params.put("count", "20");
                httpUtil.get2(url, params, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // The prefix tells the two kinds of result apart, since both buttons write
                        // to the same view.
                        tvResult.setText("采集结果:\n" + response);
                    }
                });
            }
        });

        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.weibo.com/2/emotions.json";//获取官方微博表情
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", token);
                params.put("type", "face");
                params.put("language", "cnname"); //确定语言版本
                httpUtil.get2(url, params, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        tvResult.setText("表情结果:\n" + response);
                    }
                });
            }
        });
    }

    /**
     * Both fields are assigned in initPresenter, so the click handlers depend on it having run
     * first.
     */
    HttpUtil httpUtil;
    LoadingDialog loadingDialog;
}
