/*
 * Holds fixed sign-in settings: callback address, client id and requested scope for Flyme
 * authorization.
 */
package me.quavitor.act.www;

/**
 * 测试用的一些认证信息
 */
public class TestAuthInfo {

    // 进行 Flyme 站内认证时需要填写该回调地址
    public static final String REDIRECT_URL = "http://clientxxx.flyme.cn/login.do";

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    public static final String SCOPE = "uc_basic_info";


}
