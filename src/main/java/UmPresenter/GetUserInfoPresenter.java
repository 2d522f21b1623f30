/*
 * Fetches one user's profile by userId, sending the current user's uid as well. The parsed
 * UserBean is handed to the view after its saveTime is stamped.
 */
package UmPresenter;

import UmModel.UserBean;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IUserBeanView;

/**
 * 从服务器读一个用户最新的资料 (saveTime 记为读到的时间)。
 */
public class GetUserInfoPresenter extends BasePresenter<IUserBeanView> {

    public GetUserInfoPresenter(Context context, IUserBeanView view) {
        super(context, view);
    }

    public void getNewUserInfo(int userId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("userId", "" + userId);
        post("getUserInfo", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                UserBean user = parse(data, UserBean.class);
                // If the data can't be parsed into a user, showNoData is called instead of
                // showData.
                if (user == null) {
                    mView.showNoData();
                    return;
                }
                // saveTime is the device clock, in milliseconds, at the moment of receipt, not a
                // value from the server.
                user.saveTime = System.currentTimeMillis();
                mView.showData(user);
            }
        });
    }
}
