// Stand-in for the old Sina Weibo SDK 2.x/3.x API (com.sina.weibo.sdk, not served; the served core
// 11.x has another API): base of the share requests.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
