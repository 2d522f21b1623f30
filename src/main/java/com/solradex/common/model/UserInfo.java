/*
 * Gson reads and writes it whole, both from the server and into SharedPreferences through
 * UserInfoDataManager, so renaming a field loses the value stored under the old name.
 */
package com.solradex.common.model;

import java.io.Serializable;

/**
 * A user as the server gives it; uid 0 is nobody logged in.
 */
public class UserInfo extends UserBean implements Serializable {

    /**
     * The account name the user logs in with.
     */
    public String userId;
    public String userCover;
    public String userSign;
    /**
     * yyyy-MM-dd
     */
    public String birthday;
    public String userAddress;
    public String regTime;
    public String qq;
    public String weibo;
    /**
     * AppClient sends it as the token header while uid is above 0.
     */
    public String token;
    public String imei;
    public String phoneModel;
    /**
     * Ids of the bound accounts and how the user signed up (2 Weibo, 3 Flyme, 4 WeChat).
     */
    public String qqId;
    public String weiboId;
    public String unionId;
    public String openId;
    public String flymeId;
    /**
     * Defaults to 0 when the JSON leaves it out.
     */
    public int regType;
    /**
     * 1 when the current user follows this one.
     */
    public int follow;
    /**
     * These counts also default to 0 when they are absent from the JSON.
     */
    public int fansCount;
    public int followCount;
    public int albumnum;
    public int wyCount;

    public UserInfo() {
    }

    public String getUserSign() {
        return userSign;
    }
}
