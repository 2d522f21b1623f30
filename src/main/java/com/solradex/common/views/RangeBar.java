package com.solradex.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solradex.common.tools.DisplayUtils;

/**
 * 档位条: a line with {@link #COUNT} positions, the chosen one drawn as a large dot. A tap (or a
 * drag) picks the nearest position and reports it.
 */
public class RangeBar extends View {

    public interface OnRangeBarListener {
        void onClick(int position);
    }

    public static final int COUNT = 5;

    private static final int LINE_COLOR = 0xFFCCCCCC;
    private static final int THUMB_COLOR = 0xFF2BB673;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentPosition;
    private OnRangeBarListener mListener;

    private final float mLineWidth;
    private final float mTickRadius;
    private final float mThumbRadius;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineWidth = DisplayUtils.dip2px(context, 2);
        mTickRadius = DisplayUtils.dip2px(context, 4);
        mThumbRadius = DisplayUtils.dip2px(context, 10);
        setClickable(true);
    }

    public void setOnRangeBarListener(OnRangeBarListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows the position (kept within 0..COUNT-1) without reporting it.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (mThumbRadius * 2 + getPaddingTop() + getPaddingBottom() + DisplayUtils.dip2px(getContext(), 16));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(minHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float startX() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float step() {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - mThumbRadius * 2;
        return usable / (COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = startX();
        float step = step();
        mPaint.setColor(LINE_COLOR);
        mPaint.setStrokeWidth(mLineWidth);
        canvas.drawLine(start, cy, start + step * (COUNT - 1), cy, mPaint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(start + step * i, cy, mTickRadius, mPaint);
        }
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(start + step * mCurrentPosition, cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setCurrentPosition(positionAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setCurrentPosition(positionAt(event.getX()));
                if (mListener != null) {
                    mListener.onClick(mCurrentPosition);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int positionAt(float x) {
        float step = step();
        if (step <= 0) {
            return mCurrentPosition;
        }
        return Math.max(0, Math.min(COUNT - 1, Math.round((x - startX()) / step)));
    }
}
