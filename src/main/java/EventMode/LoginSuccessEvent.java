/*
 * Event wrapping the MyUserInfo given at construction; getUserInfo returns that same reference,
 * not a copy.
 */
package EventMode;

import UmModel.MyUserInfo;

/**
 * 登录成功，带登录用户的资料。
 */
public class LoginSuccessEvent {

    private MyUserInfo userInfo;

    public LoginSuccessEvent(MyUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MyUserInfo getUserInfo() {
        return userInfo;
    }
}
