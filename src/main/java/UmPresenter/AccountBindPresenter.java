/*
 * Sends one bindPhone form post through BasePresenter.post with the current uid, so a logged-in
 * user's token goes along. Only success is handled here, by calling the view's bindSuccess.
 * Failures fall to Answer's defaults: a toast and loadError.
 */
package UmPresenter;

import android.content.Context;

import com.solradex.common.tools.MD5Utils;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IAccountBindView;

/**
 * 给当前账号绑定 (或更换) 手机号, 号码须先通过 RegisterPresenter.checkSmsCode;
 * 填了密码时同时设为登录密码。regType 0 为手机号。
 */
public class AccountBindPresenter extends BasePresenter<IAccountBindView> {

    public AccountBindPresenter(Context context, IAccountBindView view) {
        super(context, view);
    }

    public void accountBindPhone(String phone, int regType, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("userId", phone == null ? "" : phone.trim());
        params.put("regType", "" + regType);
        // A null or empty password is sent as an empty string, not as the hash of an empty string.
        params.put("pwd", pwd == null || pwd.length() == 0 ? "" : MD5Utils.encodeMD5(pwd));
        post("bindPhone", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                mView.bindSuccess();
            }
        });
    }
}
