/*
 * Passes every incoming intent to the WeChat SDK, which calls back onReq or onResp on this
 * activity. A successful login answer runs two chained HTTP GETs, getAccessToken and then
 * getUserInfo. Every branch ends in finish, so the screen never stays behind. Each failure posts a
 * null WxInfoEvent through loginFail, so listeners get exactly one event per login answer.
 */
package me.quavitor.act.www.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.WxInfo;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 微信回调: WeChat starts this screen with the answer to a request of the app. The answer to a
 * login (SendAuth) is turned into the user's WeChat profile and posted as Event.WxInfoEvent, which
 * the login and account-binding screens wait for; a refused or failed login posts a null WxInfo,
 * which only ends their loading. Any other answer just closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Set to 1 by the screens that send a login request.
     */
    public static int type;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not one the SDK can read, and the screen
        // then closes at once.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the intent keeps getIntent in line with the answer being handled when the
        // existing instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            // Any code other than ERR_OK, such as a cancelled or refused login, leads to the null
            // event below.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                getAccessToken(((SendAuth.Resp) baseResp).code);
                // The return skips finish, so the screen stays open until the network chain ends
                // in a success post or in loginFail.
                return;
            }
            EventBus.getDefault().post(new Event.WxInfoEvent(null));
        }
        finish();
    }

    /**
     * The code of the login gives an access token and the openid, and these the profile.
     */
    private void getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loginFail();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A response body without access_token or openid makes getString throw, and
                    // that is caught as a failed login.
                    getUserInfo(json.getString("access_token"), json.getString("openid"));
                } catch (Exception e) {
                    loginFail();
                }
            }
        });
    }

    private void getUserInfo(String accessToken, String openId) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loginFail();
            }

            @Override
            public void onResponse(String response, int id) {
                WxInfo wxInfo = null;
                try {
                    wxInfo = new Gson().fromJson(response, WxInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An error body can still parse into a WxInfo whose fields are empty, so a missing
                // openid also counts as failure.
                if (wxInfo == null || wxInfo.openid == null) {
                    loginFail();
                    return;
                }
                EventBus.getDefault().post(new Event.WxInfoEvent(wxInfo));
                finish();
            }
        });
    }

    private void loginFail() {
        EventBus.getDefault().post(new Event.WxInfoEvent(null));
        finish();
    }
}
