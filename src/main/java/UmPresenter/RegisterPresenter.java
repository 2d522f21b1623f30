/*
 * Handles phone sign-up in steps: request an SMS code, optionally check it, then register with a
 * UserBean and the code. Each step sends a parameter map through post and reports success to
 * IRegisterView. register also stores the returned token through saveToken. Failures of these
 * requests are left to the inherited Answer handlers.
 */
package UmPresenter;

import UmModel.UserBean;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IRegisterView;

/**
 * 手机号注册: 取短信验证码 (type 0 新号码, 1 已注册的号码找回密码), 核对验证码, 注册。
 */
public class RegisterPresenter extends BasePresenter<IRegisterView> {

    public RegisterPresenter(Context context, IRegisterView view) {
        super(context, view);
    }

    /** 让服务器给 phone 发验证码; 成功时把服务器的说明交给界面 */
    public void getSmsCode(String phone, int type) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent trimmed as userId, and null is sent as "". type is passed
        // through unchanged.
        params.put("userId", phone == null ? "" : phone.trim());
        params.put("type", "" + type);
        post("getSmsCode", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                // The view gets the server's message, not its data.
                mView.getSmsCodeSuccess(msg);
            }
        });
    }

    public void checkSmsCode(String phone, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", phone == null ? "" : phone.trim());
        params.put("smsCode", smsCode == null ? "" : smsCode.trim());
        post("checkSmsCode", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                mView.checkSmsCodeSuccess();
            }
        });
    }

    /** 用 userBean (手机号 userId, md5 后的 password, 昵称、性别、生日、头像) 和验证码注册 */
    public void register(UserBean userBean, String smsCode) {
        // Only the nickname is checked on the device. userBean itself must not be null, or this
        // line throws.
        if (userBean.userName == null || userBean.userName.trim().length() == 0) {
            showMsg("请填写昵称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The whole bean is serialized as the userInfo JSON string, including whatever password
        // value it holds.
        params.put("userInfo", gson.toJson(userBean));
        params.put("smsCode", smsCode == null ? "" : smsCode.trim());
        post("register", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                UserBean user = parse(data, UserBean.class);
                // A missing user, or a uid of 0 or less, counts as a failed registration even on
                // server success.
                if (user == null || user.uid <= 0) {
                    showMsg("注册失败");
                    return;
                }
                // The token comes from the raw data and is stored before registerSuccess.
                saveToken(data);
                mView.registerSuccess(user);
            }
        });
    }
}
