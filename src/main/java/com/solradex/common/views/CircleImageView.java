/*
 * Crops an ImageView's drawing to a circle: the view draws normally into an offscreen layer, then
 * a precomputed path covering everything outside the circle is drawn with a CLEAR paint, leaving
 * only the round part. The path is rebuilt on each size change and the scale type is pinned to
 * CENTER_CROP.
 */
package com.solradex.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: shows its drawable center-cropped inside the largest circle that fits the view.
 * Works with any drawable (bitmaps, Glide's drawables and their cross-fades, colors).
 */
public class CircleImageView extends ImageView {

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.CENTER_CROP);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Inverse fill makes the path cover everything outside its circle.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the circle always shows the middle of the picture
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        mOutside.reset();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float cw = w - left - getPaddingRight();
        float ch = h - top - getPaddingBottom();
        // Circle in the padded area: at 120x80 with no padding, center (60, 40) and radius 40;
        // padding larger than the view gives a zero radius.
        float radius = Math.min(cw, ch) / 2f;
        mOutside.addCircle(left + cw / 2f, top + ch / 2f, Math.max(0, radius), Path.Direction.CW);
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The layer confines CLEAR to the picture's own pixels; drawn straight on the canvas it
        // would also erase what lies under the view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // clear everything outside the circle
        canvas.drawPath(mOutside, mClearPaint);
        canvas.restoreToCount(saved);
    }
}
