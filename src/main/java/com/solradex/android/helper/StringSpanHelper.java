/*
 * Builds comment text for display and, when the comment is a reply, makes the replied-to name a
 * link that opens that user's page.
 */
package com.solradex.android.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solradex.android.R;
import com.solradex.android.model.WordComment;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.common.tools.StringUtils;

public class StringSpanHelper {
    /**
     * Span placed over the replied-to name; it keeps the whole comment so onClick can read toId.
     */
    public static class UserNameClickableSpan extends ClickableSpan {
        public WordComment mWordComment;
        public Context mContext;

        public UserNameClickableSpan(Context context, WordComment WordComment) {
            mContext = context;
            mWordComment = WordComment;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The link colour from resources replaces the colour the superclass applied.
            ds.setColor(ContextCompat.getColor(mContext, R.color.link));
            ds.setUnderlineText(false); //去除下划线
            ds.setAntiAlias(true); //设置抗锯齿
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, UserPageActivity.class);
            // Opens the page of the user being replied to, passed under the userid extra.
            intent.putExtra("userid", mWordComment.toId);
            mContext.startActivity(intent);
        }
    }

    public static SpannableString getComment(Context mContext, WordComment info) {
        SpannableString ss;
        // With no reply target the comment is plain text and carries no span.
        if (StringUtils.isBlank(info.toName)) {
            ss = new SpannableString(info.content);
        } else {
            String content = "回复" + info.toName + "：" + info.content;
            ss = new SpannableString(content);
            //发送Span点击事件
            UserNameClickableSpan clickableSpan = new UserNameClickableSpan(mContext, info);
            // Start 2 skips the two-character reply prefix; for toName "abc" the span covers
            // indices 2 to 5, exclusive, which is exactly "abc" before the colon.
            int start = 2;
            ss.setSpan(clickableSpan, start, start + info.toName.length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
