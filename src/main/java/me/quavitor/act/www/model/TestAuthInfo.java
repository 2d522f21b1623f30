/*
 * Constants for an authorization request: client ID, redirect URL and requested scope.
 */
package me.quavitor.act.www.model;

/**
 * 类说明：测试用AppID配置类
 */
public class TestAuthInfo {

    public final static String CLIENT_ID = "YOUR_CLIENT_ID";
    public final static String REDIRECT_URL = "http://clientxxx.flyme.cn/login.do";
    public final static String SCOPE = "uc_basic_info";

}
