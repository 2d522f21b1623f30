/*
 * Mutable profile bean. uid, name, head, sign and gender have setters, while userCover and regTime
 * can only be read, so they stay null unless filled by something other than these setters.
 */
package UmModel;

import java.io.Serializable;

/**
 * 旧版登录用户资料。userGender 是数字，2 表示女。
 */
public class MyUserInfo implements Serializable {

    private int uid;
    private String userName;
    private String userHead;
    private String userSign;
    private String userCover;
    /**
     * 0 by default, which is not the value 2 used for female.
     */
    private int userGender;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String regTime;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserCover() {
        return userCover;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public String getRegTime() {
        return regTime;
    }
}
