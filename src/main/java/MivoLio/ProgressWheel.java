/*
 * Indeterminate spinner: onMeasure asks for a 28dp square plus padding, onSizeChanged fits a
 * square ring into the padded area, and onDraw paints the full rim and then an arc whose start
 * angle follows the uptime clock, scheduling the next frame while the view is shown.
 */
package MivoLio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载圈: a thin grey ring with a coloured arc turning round it, one turn a second, while the
 * view is shown.
 */
public class ProgressWheel extends View {

    private static final long TURN_MILLIS = 1000;
    /**
     * Arc length in degrees, drawn over the rim in the bar colour.
     */
    private static final float ARC_SWEEP = 100f;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final float mBarWidth;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp stroke in pixels, shared by rim and bar.
        mBarWidth = 3 * context.getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(mBarWidth);
        mRimPaint.setColor(0x22000000);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(0xFF2BB673);
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        // A stroke straddles its path, so the diameter shrinks by one stroke width to keep half a
        // stroke inside each edge. Example: 100x80 content with a 6px stroke gives diameter 74,
        // left offset 13 and top offset 3.
        float diameter = Math.min(contentW, contentH) - mBarWidth;
        float left = getPaddingLeft() + (contentW - diameter) / 2;
        float top = getPaddingTop() + (contentH - diameter) / 2;
        mBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // At a whole second the -90 puts the start at 12 o'clock; 250ms later, 250*360/1000-90
        // gives 0, the 3 o'clock position.
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS - 90;
        canvas.drawArc(mBounds, start, ARC_SWEEP, false, mBarPaint);
        // Without this check a hidden wheel would keep scheduling frames; onVisibilityChanged
        // restarts drawing once it is visible again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
