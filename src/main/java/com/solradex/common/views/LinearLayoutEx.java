/*
 * Reports the soft keyboard through onSizeChanged: a height change larger than a quarter of the
 * screen with the width unchanged counts as the keyboard opening or closing, and mShown makes each
 * listener call come once per change.
 */
package com.solradex.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells when the soft keyboard opens or closes, from its own height: in a
 * window that resizes for the keyboard it shrinks by more than a quarter of the screen when the
 * keyboard comes up and grows back when it goes.
 */
public class LinearLayoutEx extends LinearLayout {

    public interface OnSoftKeyboardListener {
        void onShown();

        void onHidden();
    }

    private OnSoftKeyboardListener mListener;
    private boolean mShown;

    public LinearLayoutEx(Context context) {
        super(context);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A first size has no old height to compare, and a width change means a new orientation,
        // not the keyboard.
        if (oldh == 0 || w != oldw) {
            return; // first layout or rotation
        }
        // On a 1920px screen the threshold is 480: shrinking from 1800 to 1000 reports shown,
        // growing back reports hidden.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold && !mShown) {
            mShown = true;
            if (mListener != null) {
                mListener.onShown();
            }
        } else if (h - oldh > threshold && mShown) {
            mShown = false;
            if (mListener != null) {
                mListener.onHidden();
            }
        }
    }
}
