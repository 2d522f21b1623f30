/*
 * EditText that undoes edits pushing its text past getMaxLines(): a TextWatcher saves the text and
 * edit start before each change and counts lines after it with countLines; if the new text is too
 * long but the saved one fit, the saved text is put back. mReverting marks that restore so the
 * watcher neither saves nor checks the text it sets itself.
 */
package com.solradex.common.views;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 限制行数的输入框: input that would make the text take more lines than getMaxLines() (wrapped
 * lines count) is undone.
 */
public class LimitRowEditText extends EditText {

    private String mLastText = "";
    private int mLastStart;
    private boolean mReverting;

    public LimitRowEditText(Context context) {
        this(context, null);
    }

    public LimitRowEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitRowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mReverting) {
                    mLastText = s.toString();
                    mLastStart = start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReverting) {
                    return;
                }
                int maxLines = getMaxLines();
                // getMaxLines is -1 when the limit was set another way, such as by height, and
                // Integer.MAX_VALUE when none is set; either means no check.
                if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
                    return;
                }
                // The old text must fit too, so text already over the limit, such as after a
                // narrower width, can still be edited instead of being locked.
                if (countLines(s) > maxLines && countLines(mLastText) <= maxLines) {
                    mReverting = true;
                    setText(mLastText);
                    // The cursor returns to where the undone edit began, clamped to the restored
                    // text.
                    setSelection(Math.min(mLastStart, mLastText.length()));
                    mReverting = false;
                }
            }
        });
    }

    /**
     * Lines the text takes at the view's width; before the first layout, its hard line breaks.
     */
    @SuppressWarnings("deprecation")
    private int countLines(CharSequence text) {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0 or less: "a\nb" counts 2 lines.
        if (width <= 0) {
            int lines = 1;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    lines++;
                }
            }
            return lines;
        }
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same paint, spacing and font padding as the view, so the count matches what it
            // shows.
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        }
        return layout.getLineCount();
    }
}
