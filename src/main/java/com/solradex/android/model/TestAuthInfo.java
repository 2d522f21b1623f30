/*
 * Three fixed strings for a login request: client id, redirect address and requested scope.
 */
package com.solradex.android.model;

/**
 * 魅族登录的基本信息
 */
public class TestAuthInfo {

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    public static final String REDIRECT_URL = "http://clientxxx.flyme.cn/login.do";

    public static final String SCOPE = "uc_basic_info";

}
