// Stand-in for the old Sina Weibo SDK 2.x/3.x API (com.sina.weibo.sdk, not served; the served core
// 11.x has another API): share request with a text-and-image message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
