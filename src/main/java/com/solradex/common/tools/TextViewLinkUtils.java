/*
 * Rewrites a TextView's current text so each link opens through this helper: setLinkClickIntercept
 * copies the text, links plain web addresses when it has no links, swaps every URLSpan for an
 * InterceptSpan over the same range and sets a movement method; a click then reaches
 * InterceptSpan.onClick and openUrl, which uses the context given at construction.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the web links in a TextView clickable and opens them in the app's browser
 * (com.solradex.common.base.BrowserActivity with extra "url"), or in the system browser when
 * that screen is not there.
 */
public class TextViewLinkUtils {

    private static final String BROWSER_ACTIVITY = "com.solradex.common.base.BrowserActivity";

    /**
     * Also decides the launch flags: a context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start a screen.
     */
    private Context mContext;

    public TextViewLinkUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Takes the text the view shows now (plain or from Html.fromHtml): plain web addresses become
     * links, every link opens through {@link #openUrl(String)} instead of the system's URLSpan
     * handling, and touches outside links go to the view and its parents.
     */
    public void setLinkClickIntercept(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        URLSpan[] existing = ssb.getSpans(0, ssb.length(), URLSpan.class);
        // Linkify runs only when the text has no links yet, so HTML links are kept as they are and
        // plain addresses beside them stay unlinked.
        if (existing.length == 0) {
            Linkify.addLinks(ssb, Linkify.WEB_URLS);
        }
        URLSpan[] urls = ssb.getSpans(0, ssb.length(), URLSpan.class);
        if (urls.length == 0) {
            return;
        }
        for (URLSpan span : urls) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.removeSpan(span);
            // Same range as the removed span; EXCLUSIVE_EXCLUSIVE keeps the link from growing when
            // text is inserted at its edges.
            ssb.setSpan(new InterceptSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb);
        // Without a movement method the ClickableSpans never receive clicks.
        textView.setMovementMethod(MyLinkMovementMethod.getInstance());
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setClassName(mContext, BROWSER_ACTIVITY);
        intent.putExtra("url", url);
        // resolveActivity is null when no such screen is declared in the app, and the address then
        // goes to IntentUtils.openWebUrl.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else {
            IntentUtils.openWebUrl(mContext, url);
        }
    }

    private class InterceptSpan extends ClickableSpan {

        private final String url;

        InterceptSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            openUrl(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the link color and underline; only the underline is taken off.
            ds.setUnderlineText(false);
        }
    }
}
