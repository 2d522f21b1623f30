/*
 * Event with two constructors that fill disjoint fields, so each getter returns null for whatever
 * the chosen constructor skipped; a null head address therefore marks a name-and-sign update.
 */
package EventMode;

/**
 * 用户资料已修改：要么是新头像地址，要么是新昵称和签名。
 */
public class UpdateUserInfoEvent {

    private String userHead;
    private String mUserName;
    private String mUserSign;

    public UpdateUserInfoEvent(String userHead) {
        this.userHead = userHead;
    }

    public UpdateUserInfoEvent(String mUserName, String mUserSign) {
        this.mUserName = mUserName;
        this.mUserSign = mUserSign;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmUserSign() {
        return mUserSign;
    }
}
