/*
 * Resets a password with a phone number and an SMS code. On success the returned user is checked,
 * the token from the response is stored through saveToken, and the view is told. Every failure
 * path goes through fail, which shows the message and also passes it to modifyFail.
 */
package UmPresenter;

import UmModel.UserBean;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IPwdView;

/**
 * 用短信验证码重设密码; 成功后该账号即为登录状态。
 */
public class ModifyPwdPresenter extends BasePresenter<IPwdView> {

    public ModifyPwdPresenter(Context context, IPwdView view) {
        super(context, view);
    }

    /** pwd 为 md5 后的新密码 */
    public void modifyPwd(String phone, String smsCode, String pwd) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent trimmed as userId. Null values in all three fields are sent as
        // "".
        params.put("userId", phone == null ? "" : phone.trim());
        params.put("smsCode", smsCode == null ? "" : smsCode.trim());
        // Unlike the other fields, pwd is sent untrimmed, exactly as given.
        params.put("pwd", pwd == null ? "" : pwd);
        post("modifyPwd", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                UserBean user = parse(data, UserBean.class);
                // A missing user, or a uid of 0 or less, counts as a failure even when the server
                // reported success.
                if (user == null || user.uid <= 0) {
                    fail("密码修改失败");
                    return;
                }
                // saveToken receives the raw response data, not the parsed user. It runs before
                // modifySuccess.
                saveToken(data);
                mView.modifySuccess(user);
            }

            @Override
            void onFail(int code, String msg) {
                fail(msg);
            }

            @Override
            void onNetError() {
                fail("网络不给力，请稍后再试");
            }
        });
    }

    private void fail(String msg) {
        showMsg(msg);
        mView.modifyFail(msg);
    }
}
