// Stand-in for the old Sina Weibo SDK 2.x/3.x API (com.sina.weibo.sdk, not served; the served core
// 11.x has another API): base of the objects a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
