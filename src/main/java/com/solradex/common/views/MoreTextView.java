package com.solradex.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字: shows at most {@link #COLLAPSED_LINES} lines, ending in "…" when the text is
 * longer; a tap shows the whole text, another tap folds it again. New text starts folded.
 */
public class MoreTextView extends TextView {

    public static final int COLLAPSED_LINES = 3;

    private boolean mExpanded;
    private boolean mReady;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReady = true;
        collapse();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (mReady && mExpanded) {
            collapse();
        }
    }

    private void collapse() {
        mExpanded = false;
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
    }

    private void expand() {
        mExpanded = true;
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
    }
}
