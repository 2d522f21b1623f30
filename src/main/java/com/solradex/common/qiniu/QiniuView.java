/*
 * Screen contract that adds one callback, showToken, which receives an upload token as a string.
 */
package com.solradex.common.qiniu;

import com.solradex.common.base.BaseView;

public interface QiniuView extends BaseView {

    void showToken(String token);
}
