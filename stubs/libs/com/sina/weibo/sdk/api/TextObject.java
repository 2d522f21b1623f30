// Stand-in for the old Sina Weibo SDK 2.x/3.x API (com.sina.weibo.sdk, not served; the served core
// 11.x has another API): text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
