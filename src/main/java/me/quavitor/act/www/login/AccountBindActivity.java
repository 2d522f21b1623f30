/*
 * Lists the signed-in user's third-party accounts (QQ, Weibo, WeChat, and Flyme on Flyme devices)
 * and lets each row either bind or unbind that account. Tapping a row copies the row's stored id
 * into userId and dispatches by title to a per-platform method. A non-blank id leads straight to
 * unbinding; otherwise the platform SDK authorizes and its callback fills userId (and openId for
 * WeChat). Every path ends in accountBind, which hands the shared fields regType, bindType, openId
 * and userId to AccountBindPresenter. The bindSuccess view callback then updates the cached
 * UserInfo, rebuilds the rows and saves it.
 */
package me.quavitor.act.www.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.MyStringCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.helper.AccessTokenKeeper;
import me.quavitor.act.www.model.AccountBindBean;
import me.quavitor.act.www.model.WxInfo;
import me.quavitor.act.www.mvp.login.AccountBindPresenter;
import me.quavitor.act.www.mvp.login.AccountBindView;
import me.quavitor.act.www.wxapi.WXEntryActivity;

import okhttp3.Call;

import org.json.JSONObject;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;
import sdk.meizu.auth.callback.AuthCallback;
import sdk.meizu.auth.Authenticator;

/**
 * 账号绑定
 */
public class AccountBindActivity extends BaseListActivity<BasePresenter, AccountBindBean> implements IBaseListView<AccountBindBean>, AccountBindView {

    /**
     * 微博
     */
    private SsoHandler mSsoHandler;
    /**
     * Parsed from the Weibo authorization bundle and written through AccessTokenKeeper only when
     * its session is valid.
     */
    private Oauth2AccessToken mAccessToken;
    private Authenticator mAuthenticator;

    /**
     * These are fields rather than locals because authorization finishes in asynchronous
     * callbacks. Those callbacks call accountBind after the bind method has returned, so the
     * values set before authorization must still be there.
     */
    private int bindType;//绑定类型 0-解绑,1-绑定
    private int regType;//注册类型 1-QQ号，2-微博号，3-Flyme号，4-微信号
    /**
     * Holds the tapped row's id before dispatch, then the new platform id from an authorization
     * callback. bindSuccess stores this value into UserInfo when binding.
     */
    private String userId;
    /**
     * Assigned only by the WeChat event handler, so other platforms pass the last WeChat openid,
     * or null if none arrived yet.
     */
    private String openId;
    private UserInfo userInfo;//用户信息实体类

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initView() {
        // Needed for onEventMainThread to receive WeChat results; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        userInfo = UserInfoDataManager.getUserInfo();
        // Titles double as the keys of the switch in the click handler, so they must match its
        // cases exactly. A row's id being blank or not is its bind state.
        dataList.add(new AccountBindBean("QQ账号", userInfo.qqId));
        dataList.add(new AccountBindBean("微博账号", userInfo.weiboId));
        dataList.add(new AccountBindBean("微信账号", userInfo.unionId));
        if (AppUtils.isFlyme()) {
            dataList.add(new AccountBindBean("Flyme账号", userInfo.flymeId));
        }
        super.initView();
        initToolbar("账号绑定");
        // The presenter is kept here rather than returned from createPresenter, and accountBind
        // depends on this having run first.
        accountBindPresenter = new AccountBindPresenter(this);

    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    /**
     * 只剩一个绑定账号时不允许解绑
     */
    private boolean checkBindNum() {
        // Counts the non-blank ids across five fields, including userInfo.userId, and blocks
        // unbinding only when exactly one is set. Example: only qqId set gives 1, which is
        // blocked; qqId and weiboId set gives 2, which is allowed. A count of zero returns true.
        int userNum = 0;
        if (StringUtils.isNotBlank(userInfo.qqId)) {
            userNum++;
        }
        if (StringUtils.isNotBlank(userInfo.weiboId)) {
            userNum++;
        }
        if (StringUtils.isNotBlank(userInfo.flymeId)) {
            userNum++;
        }
        if (StringUtils.isNotBlank(userInfo.unionId)) {
            userNum++;
        }
        if (StringUtils.isNotBlank(userInfo.userId)) {
            userNum++;
        }
        if (userNum == 1) {
            showMsg("绑定多个账号后才能解绑其中一个。");
            return false;
        }
        return true;
    }

    public void accountBind() {
        // Reached directly from each unbind branch and from each platform's authorization success
        // callback.
        accountBindPresenter.accountBind(openId, userId, regType, bindType);
    }

    ////////////////////////////////////////QQ//////////////////////////////////////////////////////
    private IUiListener tencentLoginListener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            // Runs only after BaseUiListener.onComplete has rejected null and empty responses. A
            // missing "openid" key throws and shows the failure message without binding.
            super.doComplete(values);
            hideLoading();
            try {
                userId = values.getString("openid");
                accountBind();
            } catch (Exception e) {
                showMsg("授权失败");
            }
        }
    };

    private Tencent mTencent;

    public void bindQQ() {
        // Each bind method follows the same pattern: set regType, unbind if the row already has an
        // id (after checkBindNum), otherwise authorize. The Tencent instance is created lazily
        // once and reused.
        regType = 1;
        if (StringUtils.isNotBlank(userId)) {//已绑定
            if (!checkBindNum()) {
                return;
            }
            bindType = 0;
            accountBind();
        } else {//未绑定
            if (mTencent == null) {
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            }
            bindType = 1;
            showLoading("QQ登录中...");
            // The login result can reach tencentLoginListener directly, or through
            // onActivityResult, which passes it to Tencent.handleResultData.
            mTencent.login(this, "all", tencentLoginListener);
        }
    }
    /////////////////////////////////////////////微信////////////////////////////////////////////////

    private IWXAPI api;

    private void bindWeixin() {
        regType = 4;
        if (StringUtils.isNotBlank(userId)) {//已绑定
            if (!checkBindNum()) {
                return;
            }
            bindType = 0;
            accountBind();
        } else {
            bindType = 1;
            if (api == null) {
                // Created and registered on first use only, then reused for later taps.
                api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
                api.registerApp("YOUR_WEIXIN_APP_ID");
            }
            if (!api.isWXAppInstalled()) {
                showMsg("您手机尚未安装微信，请安装后再登录");
            } else {
                showLoading("微信登录中...");
                WXEntryActivity.type = 1;
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_miaoni_state";
                // sendReq gives no result here; the authorization outcome arrives later as an
                // Event.WxInfoEvent on onEventMainThread.
                api.sendReq(req);
            }
        }
    }

    /**
     * 接收微信授权返回的openId和unionId
     */
    public void onEventMainThread(Event.WxInfoEvent wxUserInfo) {
        // Loading is hidden even when no info arrives; a null WxInfo ends the flow without
        // binding. unionid becomes userId, so unionId is what bindSuccess stores.
        hideLoading();
        WxInfo wx = wxUserInfo.getWxInfo();
        if (wx != null) {
            userId = wx.unionid;
            openId = wx.openid;
            accountBind();
        }
    }

    /////////////////////////////////////////////微博////////////////////////////////////////////////
    private void bindWeibo() {
        regType = 2;
        if (StringUtils.isNotBlank(userId)) {//已绑定
            if (!checkBindNum()) {
                return;
            }
            bindType = 0;
            accountBind();
        } else {
            // Built once. A non-null mSsoHandler also makes onActivityResult forward every result
            // to it.
            if (mSsoHandler == null) {
                WeiboAuth mAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
                        "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                mSsoHandler = new SsoHandler(this, mAuth);
            }
            bindType = 1;
            showLoading("微博登录中...");
            mSsoHandler.authorize(new AuthListener());
        }
    }

    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            hideLoading();
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid or unparsable token only hides loading, so no message is shown and no
            // bind request is made.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                userId = mAccessToken.getUid();
                AccessTokenKeeper.writeAccessToken(AccountBindActivity.this.getApplicationContext(), mAccessToken);
                accountBind();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showMsg(e.getMessage());
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
            showMsg(getString(R.string.weibo_toast_auth_canceled));
        }
    }


////////////////////////////////////////Flyme////////////////////////////////////////////////////
    private void bindFlyme() {
        regType = 3;
        if (StringUtils.isNotBlank(userId)) {//已绑定
            if (!checkBindNum()) {
                return;
            }
            bindType = 0;
            accountBind();
        } else {
            if (mAuthenticator == null) {
                // Created lazily on the first Flyme bind and reused afterward.
                mAuthenticator = new Authenticator("YOUR_FLYME_CLIENT_ID", "http://clientxxx.flyme.cn/login.do");
            }
            showLoading("Flyme登录中...");
            bindType = 1;
            // Two steps: the SDK yields an access token, then a GET to the profile endpoint with
            // that token yields the openId used as userId.
            mAuthenticator.authorize(this, "uc_basic_info", new AuthCallback() {
                @Override
                public void onError(OAuthError error) {
                    showMsg("OAuthError: " + error.getError());
                    hideLoading();
                }

                @Override
                public void onGetToken(OAuthToken token) {
                    String url = "https://open-api.flyme.cn/v2/me?access_token=" + token.getToken();
                    OkHttpUtils
                            .get()
                            .url(url)
                            .build()
                            .execute(new MyStringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    hideLoading();
                                    super.onResponse(response, id);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Binding proceeds only on code 200 with value.openId. Any
                                        // other code, a missing key or unparsable JSON shows the
                                        // failure message.
                                        if (jsonObject.getInt("code") == 200) {
                                            userId = jsonObject.getJSONObject("value").getString("openId");
                                            accountBind();
                                        } else {
                                            showMsg("授权失败！");
                                        }
                                    } catch (Exception e) {
                                        showMsg("授权失败！");
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    hideLoading();
                                    showMsg("AuthToken验证失败！");
                                }
                            });
                }
            });
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void initEvent() {
        super.initEvent();
        // The listener is attached only if the base class has created an adapter.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Resets userId from the tapped row so the bind method's isNotBlank check
                    // reflects that row's current state. A blank id selects binding.
                    userId = dataList.get(position).userId;
                    // Titles matching no case do nothing.
                    switch (dataList.get(position).title) {
                        case "QQ账号":
                            bindQQ();
                            break;
                        case "微信账号":
                            bindWeixin();
                            break;
                        case "微博账号":
                            bindWeibo();
                            break;
                        case "Flyme账号":
                            bindFlyme();
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (mSsoHandler != null) {
            // Forwarded for every activity result, not only Weibo ones, whenever a Weibo handler
            // exists.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ登录请求码
        if (requestCode == 11101) {
            // -1 is Activity.RESULT_OK; any other result code is treated as a cancellation.
            if (resultCode == -1) {
                Tencent.handleResultData(data, tencentLoginListener);
            } else {
                hideLoading();
                showMsg(getString(R.string.qq_toast_auth_canceled));
            }
        }
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            hideLoading();
            // A null response and an empty JSON object both show the same error, so only non-empty
            // objects reach doComplete.
            if (response == null) {
                showMsg("授权信息出错");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                showMsg("授权信息出错");
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Empty hook; tencentLoginListener overrides it to read the openid and bind.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            hideLoading();
            showMsg("onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            hideLoading();
            showMsg(getString(R.string.qq_toast_auth_canceled));
        }
    }

    private AccountBindPresenter accountBindPresenter;

    @Override
    protected BasePresenter createPresenter() {
        // Null because the screen's presenter is kept separately in accountBindPresenter, created
        // in initView.
        return null;
    }

    /**
     * Nothing to load: the rows come from the cached UserInfo in initView.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<AccountBindBean, BaseViewHolder>(R.layout.item_account_bind, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, AccountBindBean data) {
                holder.setText(R.id.tvTitle, data.title);
                // Shows the action available: "解绑" (unbind) when the row has an id, otherwise "绑定"
                // (bind).
                holder.setText(R.id.tvStatus, StringUtils.isNotBlank(data.userId) ? "解绑" : "绑定");
            }
        };
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindSuccess(int regType, int bindType, String msg) {
        // Branches on the parameters, but the stored value is the userId field. Example: regType 2
        // with bindType 1 sets weiboId to the Weibo uid; bindType 0 clears it to "". A regType
        // outside 1 to 4 changes no id.
        showMsg(msg);
        if (regType == 1) {
            if (bindType == 0) {
                userInfo.qqId = "";
            } else {
                userInfo.qqId = userId;
            }
        } else if (regType == 2) {
            if (bindType == 0) {
                userInfo.weiboId = "";
            } else {
                userInfo.weiboId = userId;
            }
        } else if (regType == 3) {
            if (bindType == 0) {
                userInfo.flymeId = "";
            } else {
                userInfo.flymeId = userId;
            }
        } else if (regType == 4) {
            if (bindType == 0) {
                userInfo.unionId = "";
            } else {
                userInfo.unionId = userId;
            }
        }
        //刷新
        dataList.clear();
        dataList.add(new AccountBindBean("QQ账号", userInfo.qqId));
        dataList.add(new AccountBindBean("微博账号", userInfo.weiboId));
        dataList.add(new AccountBindBean("微信账号", userInfo.unionId));
        if (AppUtils.isFlyme()) {
            dataList.add(new AccountBindBean("Flyme账号", userInfo.flymeId));
        }
        mAdapter.notifyDataSetChanged();
        // Persisted so that later calls to UserInfoDataManager.getUserInfo return the updated ids.
        UserInfoDataManager.saveUserInfo(userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }
}
