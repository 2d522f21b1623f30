/*
 * Binds or unbinds a phone-and-password login on the signed-in account. bindType selects both the
 * request type string and the progress message. A single bindUser call then carries that choice to
 * the server.
 */
package me.quavitor.act.www.mvp.login;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

public class AccountBindPresenter extends AppPresenter<AccountBindView> {

    public AccountBindPresenter(AccountBindView loginView) {
        attachView(loginView);
    }

    public void accountBind(String phoneNum, String pwd, final int regType, final int bindType) {
        String reqType;
        String msg;
        // bindType 1 binds the account, anything else unbinds it
        if (bindType == 1) {
            reqType = "bindUser";
            msg = "正在绑定中";
        } else {
            msg = "正在解绑中";
            reqType = "unBindUser";
        }
        mvpView.showLoading(msg);
        // Only reqType differs between binding and unbinding. pwd is sent as given, whereas
        // LoginPresenter.login hashes it first.
        addSubscription(apiStores.bindUser(reqType, UserInfoDataManager.getUserInfo().uid, phoneNum, pwd, regType), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // regType and bindType are echoed back so the view can tell which account type
                // changed and in which direction.
                mvpView.bindSuccess(regType,bindType, result);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
