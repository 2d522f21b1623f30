/*
 * Wraps the common TextViewLinkUtils and builds a new one on each call with the chosen context.
 */
package PrideVel;

import android.content.Context;
import android.widget.TextView;

/**
 * 文本里的链接在应用内打开: hands on to the current com.solradex.common.tools.TextViewLinkUtils.
 */
public class TextViewLinkUtils {

    private Context mContext;

    public TextViewLinkUtils() {
    }

    public TextViewLinkUtils(Context context) {
        mContext = context;
    }

    public void setLinkClickIntercept(TextView textView) {
        // After the no-argument constructor mContext stays null, so the TextView's own context is
        // used.
        SetLinkClickIntercept(textView, mContext != null ? mContext : textView.getContext());
    }

    public void SetLinkClickIntercept(TextView textView, Context context) {
        new com.solradex.common.tools.TextViewLinkUtils(context).setLinkClickIntercept(textView);
    }
}
