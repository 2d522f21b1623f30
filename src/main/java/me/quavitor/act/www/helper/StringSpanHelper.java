/*
 * Builds comment text for display and turns the replied-to user's name into a link that opens that
 * user's profile page.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solradex.common.tools.StringUtils;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.ui.user.UserPageActivity;

/**
 * SpannableString设置可点击的事件助手
 */

public class StringSpanHelper {

    /**
     * 根据不同样式显示评论
     * @param context
     * @param comment
     * @return
     */
    public static SpannableString getComment(Context context, WordComment comment){
        String content;
        SpannableString spannableString;
        // With no reply target, the comment is shown as it is, without any span.
        if (StringUtils.isBlank(comment.toName)){
            content=comment.content;
            spannableString=new SpannableString(content);
        }else {
            content="回复"+comment.toName+"："+comment.content;
            spannableString=new SpannableString(content);
            // The reply prefix is two characters, so the span covers exactly the name: for toName
            // Amy the span runs from index 2 to 5.
            spannableString.setSpan(new UserNameClickableSpan(context, comment),2,comment.toName.length()+2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Clicks reach onClick only if the TextView showing the text has a LinkMovementMethod set.
     */
    public static class UserNameClickableSpan extends ClickableSpan {
        public WordComment mWordComment;
        public Context mContext;
        public UserNameClickableSpan(Context context, WordComment wordComment) {
            mContext=context;
            mWordComment=wordComment;
        }
        //重写updateDrawState方法，可以给文字加下划线，设置颜色等
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //去掉下划线
            ds.setColor(ContextCompat.getColor(mContext,R.color.link));
            ds.setUnderlineText(false);
            ds.setAntiAlias(true);
        }
        //重写onClick方法，可以自己决定，被点击的时候的响应事件
        @Override
        public void onClick(View widget) {
            Intent intent=new Intent(mContext, UserPageActivity.class);
            // The profile page receives the comment's toId under the userid extra, which is the
            // person being replied to rather than the comment's author.
            intent.putExtra("userid",mWordComment.toId);
            mContext.startActivity(intent);
        }
    }
}
