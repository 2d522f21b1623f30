/*
 * Runs the login screen: a password form checked here and passed to LoginPresenter, plus Flyme,
 * WeChat, Weibo and QQ sign-ins that each fill the shared userBean and call
 * mvpPresenter.otherLogin with their own regType. Each sign-in returns by a different path: WeChat
 * through an EventBus WxInfoEvent, Weibo and QQ through onActivityResult into their SDK listeners,
 * QQ profile data through the main-thread handler, and Flyme through an OkHttp request to its
 * profile endpoint. The presenter answers through showUserInfo, which stores the user and closes
 * the screen, or through getDataFail. initView registers with EventBus, and onDestroy unregisters
 * and drops pending handler messages.
 */
package me.quavitor.act.www.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.MyStringCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.NetWorkUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.ChatManager;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.helper.AccessTokenKeeper;
import me.quavitor.act.www.helper.UsersAPI;
import me.quavitor.act.www.model.SinaUser;
import me.quavitor.act.www.model.WxInfo;
import me.quavitor.act.www.mvp.login.LoginPresenter;
import me.quavitor.act.www.mvp.login.LoginView;
import me.quavitor.act.www.wxapi.WXEntryActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.auth.Authenticator;
import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;
import sdk.meizu.auth.callback.ImplicitAuthCallback;

/**
 * Views are bound by the generated LoginActivity_ViewBinding, so the annotated fields and onClick
 * must keep their names and ids in step with it.
 */
public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.et_mPhone)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * One profile object reused by every sign-in path; each path overwrites only the fields it
     * has, so values from an earlier attempt on the same screen can remain, and regType marks the
     * source: 1 QQ, 2 Weibo, 3 Flyme, 4 WeChat.
     */
    private UserInfo userBean;
    /**
     * Created on the first weixinLogin call and reused after that.
     */
    private IWXAPI api;
    @BindView(R.id.tvFlyme)
    TextView tvFlyme;
    /**
     * Created on the first flymeLogin call; its results arrive in implictCallback.
     */
    private Authenticator mAuthenticator;

    //-------------------------------微博登陆-------------------------------------------
    /**
     * 微博 SsoHandler
     */
    private SsoHandler mSsoHandler;
    /**
     * Set from the Bundle in AuthListener.onComplete and then passed to UsersAPI.
     */
    private Oauth2AccessToken mAccessToken;
    private UsersAPI mUsersAPI;

    /**
     * Created in qqLogin with the application context; initOpenidAndToken and getQQUserInfo read
     * it and run only after a QQ login has returned.
     */
    private Tencent mTencent;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive WeChat results; onDestroy removes it.
        EventBus.getDefault().register(this);
        // The Flyme button is shown only when AppUtils.isFlyme reports true and is removed from
        // layout otherwise.
        tvFlyme.setVisibility(AppUtils.isFlyme() ? View.VISIBLE : View.GONE);
        userBean = new UserInfo();
        // Every time the screen opens, the presenter's loginOut is called before any new login
        // attempt.
        mvpPresenter.loginOut();
        initToolbar("登录");
        // A stored user with a positive uid is overwritten with the new, empty userBean.
        if (UserInfoDataManager.getUserInfo().uid > 0) {
            UserInfoDataManager.saveUserInfo(userBean);
        }
    }

    @Override
    protected void initEvent() {
        // The account is checked before the password, so when both are blank only the account
        // message is shown.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = etAccount.getText().toString();
                if (StringUtils.isBlank(account)) {
                    showMsg("账号不能为空！");
                } else {
                    String pwd = etPwd.getText().toString();
                    if (StringUtils.isBlank(pwd)) {
                        showMsg("密码不能为空！");
                    } else {
                        // The outcome returns through showUserInfo or getDataFail.
                        mvpPresenter.login(account, pwd);
                    }
                }
            }
        });
    }

    //微信登录回调消息
    public void onEventMainThread(Event.WxInfoEvent event) {
        // EventBus finds this handler by its onEventMainThread name and runs it on the main
        // thread, so userBean is changed and the presenter is called on the UI thread.
        loadWxInfo(event.getWxInfo());
    }

    /**
     * A null info only hides the indicator that weixinLogin showed. Otherwise the address joins
     * province and city with a comma, for example province A and city B give "A,B", and the
     * numeric sex becomes a string such as "1".
     */
    private void loadWxInfo(WxInfo info) {
        if (info != null) {
            userBean.userHead = info.headimgurl;
            userBean.userGender = info.sex + "";
            userBean.userName = info.nickname;
            userBean.unionId = info.unionid;
            userBean.openId = info.openid;
            userBean.userAddress = info.province + "," + info.city;
            userBean.regType = 4;
            mvpPresenter.otherLogin(userBean);
        } else {
            hideLoading();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Clearing the handler drops a pending QQ profile message; handleMessage also checks isDestroy
     * for messages already being handled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @OnClick({R.id.tvFlyme, R.id.tvWeibo, R.id.tvQQ, R.id.tvWeixin})
    public void onClick(View view) {
        // Weibo and QQ check for their installed package here and stop with a toast. WeChat does
        // its installed check inside weixinLogin through the SDK.
        switch (view.getId()) {
            case R.id.tvFlyme:
                flymeLogin();
                break;
            case R.id.tvWeixin:
                weixinLogin();
                break;
            case R.id.tvWeibo:
                if (!AppUtils.isAppInstalled(mContext, "com.sina.weibo")) {
                    showMsg("你的没有安装微博");
                    return;
                }
                // The SsoHandler is built once and kept because onActivityResult must hand the
                // result to the same instance that started authorization.
                if (mSsoHandler == null) {
                    AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                            "https://api.weibo.com/oauth2/default.html",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    mSsoHandler = new SsoHandler(this, authInfo);
                }
                mSsoHandler.authorize(new AuthListener());
                // The indicator is hidden later by AuthListener or mListener.
                showLoading("正在授权微博登录...");
                break;
            case R.id.tvQQ:
                if (!AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
                    showMsg("你的没有安装QQ");
                    return;
                }
                qqLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing comes back to this method. The static WXEntryActivity.type is set to 1 before the
     * request is sent, and this screen receives the WeChat profile only through onEventMainThread.
     */
    public void weixinLogin() {

        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!api.isWXAppInstalled()) {
            showMsg("您手机尚未安装微信，请安装后再登录");
            return;
        }
        showLoading("微信登录中...");
        WXEntryActivity.type = 1;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_miaoni_state";
        api.sendReq(req);
    }

    public void qqLogin() {
        // The indicator is shown before the SDK opens its login. The result comes back through
        // onActivityResult, Tencent.handleResultData and tencentLoginListener.
        showLoading("QQ登录中...");
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        //all表示获取所有权限
        mTencent.login(this, "all", tencentLoginListener);
    }

    /**
     * The authorization result arrives in implictCallback; onGetCode hides the indicator, and
     * onGetToken goes on to fetch the profile.
     */
    public void flymeLogin() {
        if (mAuthenticator == null) {
            mAuthenticator = new Authenticator("YOUR_FLYME_CLIENT_ID",
                    "http://clientxxx.flyme.cn/login.do");
        }
        showLoading("正在授权Flyme登录...");
        mAuthenticator.authorize(this, "uc_basic_info",
                implictCallback);
    }


    /**
     * The openid and token must be stored on mTencent before getQQUserInfo, which needs a valid
     * session and builds its request from mTencent.getQQToken().
     */
    public BaseUiListener tencentLoginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            super.doComplete(values);
            initOpenidAndToken(values);
            getQQUserInfo();
        }
    };

    /**
     * 获取QQ用户信息，结果交给 handler 处理
     */
    private void getQQUserInfo() {
        // Nothing is requested when mTencent is null or its session is not valid.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    showMsg(e.errorMessage);
                }

                @Override
                public void onComplete(final Object response) {
                    // The handler was created with the default Looper when the activity was built
                    // on the main thread. Posting with what 111 moves parsing and otherLogin onto
                    // that thread.
                    handler.sendMessage(handler.obtainMessage(111, response));
                }

                @Override
                public void onCancel() {
                    hideLoading();
                    showMsg(R.string.qq_toast_auth_canceled);
                }
            };
            com.tencent.connect.UserInfo mInfo = new com.tencent.connect.UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is destroyed are ignored.
            if (!isDestroy) {
                switch (msg.what) {
                    // QQ 用户信息
                    case 111:
                        JSONObject userInfoJson = (JSONObject) msg.obj;
                        try {
                            //开始解析json
                            if (userInfoJson.has("nickname")) {
                                //获取用户名称
                                String nickname = userInfoJson.getString("nickname");
                                userBean.userName = nickname;
                            } else {
                                // A fixed name is used when the response has no nickname.
                                userBean.userName = "爱优美";
                            }

                            if (userInfoJson.has("figureurl_qq_2")) {
                                //获取qq头像大图地址
                                String qqHead = userInfoJson.getString("figureurl_qq_2");
                                userBean.userHead = qqHead;
                            } else {
                                userBean.userHead = "";
                            }

                            // The address is set only when "provice" is present; city is then
                            // appended after a comma, and a city without "provice" is ignored.
                            if (userInfoJson.has("provice")) {
                                //获取地址
                                userBean.userAddress = userInfoJson.getString("provice");
                                if (userInfoJson.has("city")) {
                                    userBean.userAddress += "," + userInfoJson.getString("city");
                                }
                            }
                            if (userInfoJson.has("gender")) {
                                //获取性别
                                String gender = userInfoJson.getString("gender");
                                // "男" maps to "1", "女" to "2", and any other text to "0". An
                                // absent gender leaves the earlier value.
                                int genderValue = 0;
                                if (gender.equals("男")) {
                                    genderValue = 1;
                                } else if (gender.equals("女")) {
                                    genderValue = 2;
                                }
                                userBean.userGender = genderValue + "";
                            }

                            userBean.regType = 1;
                            mvpPresenter.otherLogin(userBean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMsg(R.string.login_msg_error);
                        }
                        break;
                }
            }
        }
    };

    /**
     * getString throws when a key is missing; the catch then shows the error toast, and
     * tencentLoginListener still calls getQQUserInfo afterwards. qqId is set before the emptiness
     * check, and the token is applied only when all three values are non-empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            userBean.qqId = openId;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            showMsg(R.string.login_msg_error);
        }
    }

    /**
     * 登录成功后的操作
     */
    @Override
    public void showUserInfo(UserInfo data) {
        // A result with uid of zero or less is ignored and the screen stays open. Otherwise the
        // user is stored, the chat uid is set, LoginSuccess is posted, and the screen closes.
        if (data.uid > 0) {
            UserInfoDataManager.saveUserInfo(data);
            ChatManager.getInstance().uid = data.uid;
            EventBus.getDefault().post(new BaseEvent.LoginSuccess());
            finish();
        }
    }

    @Override
    public void getDataFail(String msg) {
        // With no network the fixed no-network message replaces the presenter's text.
        if (NetWorkUtils.checkNetwork(mContext)) {
            showMsg(msg);
        } else {
            showMsg(getString(R.string.nonet));
        }

    }

    private ImplicitAuthCallback implictCallback = new ImplicitAuthCallback() {
        @Override
        public void onGetCode(String s) {
            super.onGetCode(s);
            hideLoading();
        }

        @Override
        public void onGetToken(final OAuthToken oAuthToken) {
            // The request is skipped if the activity is already destroyed.
            if (!isDestroy) {
                String url = "https://open-api.flyme.cn/v2/me" + "?access_token=" + oAuthToken.getAccessToken();
                OkHttpUtils.get().url(url).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The indicator is hidden before parsing. Then any response code other
                        // than 200, or a missing "value", openId, nickname or icon key, shows the
                        // same failure toast.
                        hideLoading();
                        System.out.println(response);
                        try {
                            JSONObject jSONObject = new JSONObject(response);
                            if (jSONObject.getInt("code") == 200) {
                                final String openA = jSONObject.getJSONObject("value").getString("openId");
                                final String nick = jSONObject.getJSONObject("value").getString("nickname");
                                final String icon = jSONObject.getJSONObject("value").getString("icon");
                                userBean.flymeId = openA;
                                userBean.userName = nick;
                                userBean.userHead = icon;
                                userBean.regType = 3;
                                mvpPresenter.otherLogin(userBean);
                            } else {
                                showMsg("授权失败！");
                            }
                        } catch (Exception e) {
                            showMsg("授权失败！");
                        }
                    }
                });

            }
        }

        @Override
        public void onError(OAuthError oauthError) {
            // The SDK's error text is prefixed and shown, and the indicator is hidden.
            final String msg = "OAuthError: " + oauthError.getError();
            showMsg(msg);
            hideLoading();
        }
    };

    //-------------------------------------------------------------------------
    // 微博登录方法
    //-------------------------------------------------------------------------

    /**
     * 微博认证授权回调类。
     * SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     */
    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // When the token is missing or not valid, no profile request is made. When it is
            // valid, the uid string is parsed to a long for UsersAPI.show, and the profile reaches
            // mListener.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                String uid = mAccessToken.getUid();
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(LoginActivity.this.getApplicationContext(), mAccessToken);
                //获取用户信息接口
                mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                long uidL = Long.parseLong(uid);
                mUsersAPI.show(uidL, mListener);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            hideLoading();
            showMsg(e.getMessage());
        }

        @Override
        public void onCancel() {
            hideLoading();
            showMsg(LoginActivity.this.getString(R.string.weibo_toast_auth_canceled));
        }
    }

    /**
     * 微博 OpenAPI 回调接口。
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            hideLoading();
            // An empty response only hides the indicator. When SinaUser.parse returns null, the
            // raw response text is shown.
            if (!TextUtils.isEmpty(response)) {
                // 调用 SinaUser#parse 将JSON串解析成SinaUser对象
                SinaUser user = SinaUser.parse(response);
                if (user != null) {
                    userBean.weiboId = user.id;
                    userBean.userName = user.screen_name;
                    userBean.userHead = user.avatar_large;
                    userBean.userSign = user.description;
                    userBean.userAddress = user.location;
                    userBean.regType = 2;
                    mvpPresenter.otherLogin(userBean);
                } else {
                    showMsg(response);
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            hideLoading();
            showMsg(e.toString());
        }
    };

    /**
     * 微博、QQ 登录授权的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every result is forwarded to mSsoHandler once Weibo login has been started, whatever the
        // request code.
        super.onActivityResult(requestCode, resultCode, data);

        //微博登陆回调
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // QQ 登录请求码
        if (requestCode == 11101) {
            // Only RESULT_OK data goes to the QQ SDK; any other result code hides the indicator
            // and shows the canceled message.
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, tencentLoginListener);
            } else {
                hideLoading();
                showMsg(R.string.qq_toast_auth_canceled);
            }
        }
    }


    /**
     * Base QQ listener. onComplete rejects a null or empty JSON result with the error toast, and
     * passes anything else to doComplete, which does nothing here and which tencentLoginListener
     * overrides.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object values) {
            if (values == null) {
                hideLoading();
                showMsg(R.string.login_msg_error);
                return;
            }
            JSONObject jso = (JSONObject) values;
            if (jso != null && jso.length() == 0) {
                hideLoading();
                showMsg(R.string.login_msg_error);
                return;
            }
            doComplete((JSONObject) values);

        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            showMsg("onError: " + e.errorDetail);
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
            showMsg(R.string.qq_toast_auth_canceled);
        }

    }


}
