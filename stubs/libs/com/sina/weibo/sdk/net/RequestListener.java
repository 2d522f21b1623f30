// Stand-in for the old Sina Weibo SDK 2.x/3.x API (com.sina.weibo.sdk, not served; the served core
// 11.x has another API): result of an OpenAPI request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
