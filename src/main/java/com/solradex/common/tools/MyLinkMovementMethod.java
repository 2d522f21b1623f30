/*
 * Lets a TextView react only to taps on ClickableSpans. onTouchEvent asks findSpan which link, if
 * any, lies under the finger. It consumes the event only in that case and fires the span on
 * ACTION_UP.
 */
package com.solradex.common.tools;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that handles only touches on a link: a tap on a ClickableSpan runs it, any other
 * touch is left to the TextView and its parents (row clicks, long clicks), and no selection is
 * left behind.
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, created lazily; it keeps no per-view state.
     */
    private static MyLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and cancels are never consumed, so scrolling and long presses stay with the view
        // and its parents.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (span == null) {
            Selection.removeSelection(buffer);
            return false;
        }
        // Returning true on DOWN over a link keeps the gesture here so that its UP arrives; the
        // click itself waits for UP.
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget);
            Selection.removeSelection(buffer);
        }
        return true;
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // getLineForVertical and getOffsetForHorizontal snap to the nearest line and character.
        // Without this bounds check, a tap in the empty space after a short line would hit a link
        // at the line's end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // Where spans overlap, the first one returned wins.
        return links.length > 0 ? links[0] : null;
    }
}
