/*
 * Signs a user in with an account and password posted to the login endpoint, or through QQ, Weibo
 * or Flyme authorization whose profile is then posted to the register endpoint. Every third-party
 * path fills the shared fields openId, userName, userHead, userGender and regType, then calls
 * register. QQ reaches register through loginListener, updateUserInfo and handler message 111.
 * Weibo goes through AuthListener and mListener, and Flyme through a profile request made once it
 * has a token. On a success flag, both endpoints save the user to preferences, bind a push alias,
 * post LoginSuccessEvent and finish.
 */
package me.quavitor.act.www;

import EventMode.LoginSuccessEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.MyUserInfo;
import UmModel.OperationInfo;
import UmModel.Result;
import UmModel.User;

import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.PhoneDeviceUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.auth.MzAuthenticator;
import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;
import sdk.meizu.auth.callback.ImplictCallback;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements IWXAPIEventHandler {
	/**
	 * ViewInject fields are filled by ViewInjectUtils.inject in onCreate, so they are null until
	 * that call and initEvent must run after it.
	 */
	@ViewInject(R.id.et_account)
	EditText et_account;
	@ViewInject(R.id.iv_clear)
	ImageView iv_clear;
	@ViewInject(R.id.switch_pwd)
	Switch switch_pwd;
	@ViewInject(R.id.et_pwd)
	EditText et_pwd;
	@ViewInject(R.id.tv_login)
	TextView tv_login;
	@ViewInject(R.id.tv_flyme_login)
	TextView tv_flymeLogin;
	@ViewInject(R.id.tv_qq_login)
	TextView tv_qqLogin;
	@ViewInject(R.id.tv_weibo_login)
	TextView tv_weiboLogin;
	private IWXAPI api;
	/**
	 * QQ login callback. BaseUiListener has already rejected null or empty responses, so
	 * doComplete stores the token and openid and then asks for the QQ profile.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			dismissLoadingDialog();
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	private MzAuthenticator mAuthenticator;
	private AuthInfo mAuthInfo;
	private Tencent mTencent;
	/**
	 * Set in onDestroy so that handleMessage ignores a profile message that arrives after the
	 * activity is gone.
	 */
	private boolean stopThread;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private UsersAPI mUsersAPI;

	/**
	 * Receives the QQ profile posted by updateUserInfo; 111 is the only what value handled. Gender
	 * "男" becomes "1" and "女" becomes "2", and any other value is passed on unchanged. A JSON
	 * error is printed, and register still runs with whatever fields were set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!stopThread) {
				dismissLoadingDialog();
				switch (msg.what) {
					case 111:
						Object response = msg.obj;
						JSONObject jsonObject = (JSONObject) response;
						try {
							if (jsonObject.has("nickname")) {
								userName = jsonObject.getString("nickname");
							}
							if (jsonObject.has("figureurl")) {
								userHead = jsonObject.getString("figureurl_qq_2");
							}
							if (jsonObject.has("gender")) {
								userGender = jsonObject.getString("gender");
								if (userGender.equals("男")) {
									userGender = "1";
								} else if (userGender.equals("女")) {
									userGender = "2";
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// regType tells the server which path registered the user: 1 here, 2 for
						// Weibo and 3 for Flyme. It is sent as registerType.
						regType = 1;
						register();
						break;
				}
			}
		}
	};
	/**
	 * Shared by every third-party path and read by register. Defaults are empty strings, and
	 * gender is "-1" when a provider supplies none.
	 */
	private int regType;
	private String openId = "";
	private String userGender = "-1";
	private String userName = "";
	private String userHead = "";
	private String userSign = "";
	private String token = "";
	private String expires = "";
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
			// Stores the Weibo token before checking that the session is valid. Only a valid
			// session goes on to save the token and request the profile.
			token = mAccessToken.getToken();
			if (mAccessToken != null && mAccessToken.isSessionValid()) {
				openId = mAccessToken.getUid();
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
				mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
				// The Weibo uid string is parsed to a long for UsersAPI.show, whose result goes to
				// mListener.
				long uid = Long.parseLong(openId);
				mUsersAPI.show(uid, mListener);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showMsg( e.getMessage());
		}

		@Override
		public void onCancel() {
			dismissLoadingDialog();
			showMsg( getString(R.string.weibosdk_demo_toast_auth_canceled));
		}
	}

	/**
	 * 微博 OpenAPI 回调接口。
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// An empty response does nothing. A response that User.parse cannot turn into a user
			// is shown as is. Otherwise Weibo gender "m" maps to "1" and "f" to "2", matching the
			// QQ codes.
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);
				System.out.println("response" + response);
				if (user != null) {
					openId = user.id;
					userName = user.screen_name;
					userHead = user.avatar_large;
					userSign = user.description;
					userGender = user.gender;
					if (userGender.equals("m")) {
						userGender = "1";
					} else if (userGender.equals("f")) {
						userGender = "2";
					}
					regType = 2;
					register();
				} else {
					showMsg(response);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showMsg(e.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before initEvent, which attaches listeners to the injected views.
		ViewInjectUtils.inject(this);
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		initTitleWithBack("登录");
		// These SDK objects are used later by the click handlers in initEvent and by
		// onActivityResult.
		mTencent = Tencent.createInstance(CommonValue.TENCENT_APP_ID, this);
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		mAuthenticator = new MzAuthenticator("YOUR_MEIZU_CLIENT_ID", "http://clientxxx.flyme.cn/login.do");
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read," +
						"friendships_groups_write,statuses_to_me_read," +
						"follow_app_official_microblog," + "invitation_write");
		// The Weibo SSO handler is built from mAuthInfo. Its result reaches AuthListener only
		// after onActivityResult calls authorizeCallBack.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
	}

	@Override
	public void initEvent() {
		iv_clear.setOnClickListener(
				// 清空编辑框
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_account.setText("");
					}
				}
		);
		switch_pwd.setOnCheckedChangeListener(
				// 显示或隐藏密码
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							//选择状态 显示明文--设置为可见的密码
							et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						} else {
							//默认状态 隐藏密码
							et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}
						// Changing the transformation method resets the cursor, so it is moved
						// back to the end of any existing text.
						if (et_pwd.length() > 0) {
							et_pwd.setSelection(et_pwd.length());
						}
					}
				}
		);
		et_account.addTextChangedListener(
				// 有输入时显示清空按钮
				new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The clear button is visible only while the account field holds at least
						// one character.
						if (s.toString().length() > 0) {
							iv_clear.setVisibility(View.VISIBLE);
						} else {
							iv_clear.setVisibility(View.GONE);
						}
					}
				}
		);
		tv_login.setOnClickListener(
				// 点击登录
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both fields must be non-empty. Lengths are not trimmed, so a field
						// holding only spaces passes.
						if (et_account.length() > 0 && et_pwd.length() > 0) {
							login();
						} else {
							showMsg("账号或密码不能为空！");
						}
					}
				}
		);
		tv_flymeLogin.setOnClickListener(
				// Flyme用户登录验证
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flyme authorization starts only when getPhoneModel returns exactly
						// "meizu"; any other model gets a message instead.
						if (!PhoneDeviceUtil.getPhoneModel().equals("meizu")) {
							showMsg("您的手机不支持该当时登录！");
						} else {
							mAuthenticator.requestImplictAuth(LoginActivity.this, "uc_basic_info", new ImplictCallback() {
								@Override
								public void onError(OAuthError error) {
									String errorMsg = "OAuthError: " + error.getError();
									Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onGetToken(OAuthToken token) {
									String oAuthToken = token.getAccessToken();
									// The Flyme access token goes in the query string of the
									// profile request.
									NetUtils.getAsync().get(context, "https://open-api.flyme.cn/v2/me?access_token=" + oAuthToken,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(String result) {
													try {
														JSONObject jsonObject = new JSONObject(result);
														// Only code 200 fills the profile from "value" and
														// registers with regType 3. A JSON error is caught,
														// and nothing is shown in that case.
														if (jsonObject.getInt("code") == 200) {
															//获取重要信息
															openId = jsonObject.getJSONObject("value").getString("openId");
															userName = jsonObject.getJSONObject("value").getString("nickname");
															userHead = jsonObject.getJSONObject("value").getString("icon");
															regType = 3;
															register();
														} else {
															showMsg("授权失败！");
														}
													} catch (Exception e) {

													}
												}
											}
									);
								}
							});
						}
					}
				}
		);
		tv_qqLogin.setOnClickListener(
				// qq用户登录验证
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetWorkUtil.isNetworkAvailable(context)) {
							// 未登录时发起QQ登录，权限为"all"；已登录则注销
							if (!mTencent.isSessionValid()) {
								// This dialog is dismissed by doComplete on success or by
								// onCancel.
								showLoadingDialog("正在跳转中...");
								mTencent.login(LoginActivity.this, "all", loginListener);
								Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
							} else {
								mTencent.logout(LoginActivity.this);
							}
						} else {
							showNoNetMsg();
						}
					}
				}
		);
		tv_weiboLogin.setOnClickListener(
				// 微博用户登录验证
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetWorkUtil.isNetworkAvailable(context)) {
							//SSO 授权
							mSsoHandler.authorizeClientSso(new AuthListener());
						} else {
							showNoNetMsg();
						}
					}
				}
		);
	}

	@Override
	public void initData() {
	}

	/**
	 * Treats a null response or a JSON object with no keys as failure. Otherwise it calls
	 * doComplete, which does nothing here and is overridden by loginListener.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				showMsg("登录失败");
			} else {
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) {
					showMsg("登录失败");
				} else {
					doComplete((JSONObject) response);
				}
			}
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			showMsg("onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			showMsg("onCancel");
			dismissLoadingDialog();
		}
	}

	/**
	 * Runs only with a valid QQ session. The SDK callback wraps the response in message 111 and
	 * sends it to handler, so parsing and register run in handleMessage. onError does nothing and
	 * leaves any loading dialog open.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 111;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					dismissLoadingDialog();
				}
			};
			UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * Assigns token, expires and openId one after another. A missing key throws, the exception is
	 * caught, and the fields assigned before it keep their values. mTencent receives the token and
	 * openid only when all three are non-empty.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the shared profile fields, an empty password and userSign, and the IMEI and model from
	 * PhoneDeviceUtil. No onFailure override exists, so a failed request only dismisses the dialog
	 * in onFinish.
	 */
	private void register() {
		RequestParams params = new RequestParams();
		params.put("userId", openId);
		params.put("userName", userName);
		params.put("userHead", userHead);
		params.put("password", "");
		params.put("userSign", "");
		params.put("registerType",""+regType);
		params.put("imei", PhoneDeviceUtil.getPhoneImei(LoginActivity.this));
		params.put("phoneModel", PhoneDeviceUtil.getPhoneModel());
		params.put("userGender",userGender);

		NetUtils.getAsync().post(context, CommonValue.registerUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadingDialog("正在登录中...");
					}
					@Override
					public void onFinish() {
						dismissLoadingDialog();
					}
					@Override
					public void onSuccess(String jsonData) {
						Gson gson = new Gson();
						Result result = gson.fromJson(jsonData, Result.class);
						if (result.getFlag().equals("success")) {
							showMsg("登陆成功！");
							MyUserInfo userInfo = result.getResult().getUserInfo();
							// When the server returns a user without a name, the provider's
							// profile fills it in. userGender is parsed with Integer.valueOf, so
							// "1" becomes 1 and the default "-1" becomes -1.
							if (TextUtils.isEmpty(userInfo.getUserName())) {
								userInfo.setUserName(userName);
								userInfo.setUserHead(userHead);
								userInfo.setUserSign("");
								userInfo.setUserGender(Integer.valueOf(userGender));
							}

							int uid = userInfo.getUid();
							// The push alias is the uid as a string, and whether binding succeeded
							// is saved as isBind.
							boolean isBind = PushManager.getInstance().bindAlias(context, uid + "");
							SharedPreferencesUtil.putBoolean("isBind", isBind, context);
							SharedPreferencesUtil.putInt("uid", uid, context);
							SharedPreferencesUtil.putBoolean("loginState", true, context);
							SharedPreferencesUtil.putString("userName", userInfo.getUserName(), context);
							SharedPreferencesUtil.putString("userHead", userInfo.getUserHead(), context);
							SharedPreferencesUtil.putString("userSign", userInfo.getUserSign(), context);
							SharedPreferencesUtil.putInt("userGender",userInfo.getUserGender(),context);
							EventBus.getDefault().post(new LoginSuccessEvent(userInfo));
							finish();
						}
					}
				});
	}

	/**
	 * Sends the account and password text exactly as typed, without trimming.
	 */
	private void login() {
		RequestParams params = new RequestParams();
		params.put("userId", et_account.getText().toString());
		params.put("password", et_pwd.getText().toString());

		NetUtils.getAsync().post(context, CommonValue.loginUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadingDialog("正在登录中...");
					}

					@Override
					public void onSuccess(String jsonData) {
						final Gson gson = new Gson();
						final Result result = gson.fromJson(jsonData, Result.class);
						OperationInfo operationInfo = result.getResult();
						// If the flag is not success, the server's operationResult text is shown
						// and the activity stays open.
						if (result.getFlag().equals("success")) {
							//登录成功
							loginSuccess(operationInfo);
						} else {
							showMsg( operationInfo.getOperationResult());
						}
					}

					@Override
					public void onFailure(Throwable error, String response) {
						if (NetWorkUtil.isNetworkAvailable(context)) {
							showNoServerMsg();
						} else {
							showNoNetMsg();
						}
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Saves the same keys as register plus userCover and regTime, then posts the event and closes
	 * the screen.
	 */
	private void loginSuccess(OperationInfo operationInfo) {
		showMsg("登录成功");
		MyUserInfo userInfo = operationInfo.getUserInfo();
		userInfo.setUserHead(userInfo.getUserHead());
		//保存用户信息到配置文件
		SharedPreferencesUtil.putBoolean("loginState", true, context);
		int uid = userInfo.getUid();
		SharedPreferencesUtil.putInt("uid", uid, context);
		boolean isBind = PushManager.getInstance().bindAlias(context, uid + "");
		SharedPreferencesUtil.putBoolean("isBind", isBind, context);
		SharedPreferencesUtil.putString("userName", userInfo.getUserName(), context);
		SharedPreferencesUtil.putString("userHead", userInfo.getUserHead(), context);
		SharedPreferencesUtil.putString("userSign", userInfo.getUserSign(), context);
		SharedPreferencesUtil.putString("userCover", userInfo.getUserCover(), context);
		SharedPreferencesUtil.putString("regTime", userInfo.getRegTime(), context);
		SharedPreferencesUtil.putInt("userGender", userInfo.getUserGender(), context);
		EventBus.getDefault().post(new LoginSuccessEvent(userInfo));
		this.finish();
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the SSO handler first, whatever its request code, so the Weibo flow
		// completes from here.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// Request code 10100 with result 10101 is passed to Tencent with loginListener, which
		// leads to doComplete. Request code 10102 with the same result only reloads the profile.
		if (requestCode == 10100) {//requestCode为分配的标识
			if (resultCode == 10101)//resultCode为回传的标记
			{
				Tencent.handleResultData(data, loginListener);
			}
		} else if (requestCode == 10102) {
			if (resultCode == 10101)
			{
				updateUserInfo();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the flag and then drops queued messages, so a late profile response cannot call
		// register after the activity is destroyed.
		stopThread = true;
		handler.removeCallbacksAndMessages(null);
	}
}
