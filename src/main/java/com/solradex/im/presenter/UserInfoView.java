package com.solradex.im.presenter;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

public interface UserInfoView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    void followSuccess(String result);

    void followFail(String err);
}
