/*
 * Opens the page passed as the url extra in an in-app WebView, with JavaScript and DOM storage
 * turned on. BaseActivity's hooks build the view, load the url and attach the clients that drive
 * the progress bar and the title. The WebView pauses and resumes with the activity and is torn
 * down in onDestroy.
 */
package com.solradex.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solradex.common.R;

/**
 * Shows the web page of the extra "url" in a WebView. Links open inside it, the toolbar title
 * follows the page title, and back goes to the previous page before it closes the screen.
 */
public class BrowserActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    public static void toBrowserActivity(Context context, String url) {
        // Puts url under the "url" extra, which initData reads back.
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url));
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        // Starts with an empty title; initData shows the url, and onReceivedTitle later replaces
        // it with the page title.
        initToolbar("");
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let script-driven pages and pages that use localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays out a desktop-width page zoomed out to fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // With no url there is nothing to show, so the screen closes; the return keeps loadUrl
        // from running on a finishing screen.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // tvTitle comes from BaseActivity and is checked because it may be null.
        if (tvTitle != null) {
            tvTitle.setText(url);
        }
        webView.loadUrl(url);
    }

    @Override
    protected void initEvent() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in this WebView; other schemes (tel:, mailto:, app links) go to
                // the system.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                try {
                    // Any other scheme goes to whatever app handles it; if no app does,
                    // startActivity throws, and the catch keeps the current page.
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView not to load this url itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100; for example, 60 keeps it showing. Both this
                // and onPageFinished hide the bar, whichever comes first.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the url set in initData stays until a real title
                // arrives.
                if (tvTitle != null && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page history first; back closes the screen only from the first
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Lets the WebView pause its extra processing, such as animations, while the screen is
            // hidden.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading is stopped and both clients are detached first, so no late page callback
            // touches progressBar or tvTitle of a finishing screen; then the WebView frees its
            // resources.
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            // Nulling it makes the onPause, onResume and onBackPressed checks skip it from now on.
            webView = null;
        }
        super.onDestroy();
    }
}
