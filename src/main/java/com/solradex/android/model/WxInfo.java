/*
 * Profile strings from a WeChat login, with sex as an int and both a unionid and an openid.
 */
package com.solradex.android.model;

/**
 * 微信登陆后用户数据
 */

public class WxInfo {

    public String nickname;
    public String headimgurl;
    public int sex;
    public String unionid;
    public String country;
    public String city;
    public String province;
    public String openid;

}
