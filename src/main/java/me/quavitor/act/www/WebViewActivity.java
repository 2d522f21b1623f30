package me.quavitor.act.www;

import com.solradex.common.base.BrowserActivity;

/**
 * 旧版微语页的网页（Intent extra "url"）：即当前的 BrowserActivity。
 */
public class WebViewActivity extends BrowserActivity {
}
