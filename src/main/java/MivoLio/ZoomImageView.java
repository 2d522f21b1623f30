/*
 * Draws through two matrices: mBaseMatrix fits the drawable into the view and is rebuilt whenever
 * the image or the size changes, while mSuppMatrix holds the user's zoom and pan on top of it.
 * Every change goes through applyMatrix, which combines them into mDrawMatrix, pulls the picture
 * back into bounds and sets the image matrix; onTouchEvent feeds both gesture detectors and
 * decides, event by event, whether the parent may intercept.
 */
package MivoLio;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: the picture is fitted into the view; two fingers zoom it (1x to 4x), a double tap
 * toggles 1x / 2x at the tapped point, one finger moves a zoomed picture. While the picture can
 * still move in the drag direction the parent (a ViewPager) is kept from taking the touch; at
 * the edge it may page on. A single tap calls the OnImageTouchedListener.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base; its X scale is what getScale reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnImageTouchedListener mListener;
    /**
     * X of the previous event, used to get the horizontal direction of each move.
     */
    private float mLastX;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to 1 to 4 and rescales the factor to match. Example:
                // at scale 3.5 with factor 1.5, 5.25 clamps to 4, so the applied factor is 4/3.5,
                // about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onImageTouched();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold absorbs float error so a picture back at 1x counts as
                // unzoomed; any zoom above it returns to 1x, otherwise the tap zooms to 2x.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is skipped during a pinch so a translation does not fight the
                // focus-point scaling.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX is the previous position minus the current one, so it is negated to
                // move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnImageTouchedListener(OnImageTouchedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Fits the drawable into the view (centred, whole picture visible) at scale 1.
     */
    private void resetMatrix() {
        if (mSuppMatrix == null) {
            return; // ImageView's constructor setting android:src, before our fields exist
        }
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        // Sizes exclude padding. Example: a 1000x500 drawable in a 500x500 content area gets scale
        // 0.5 and a 125px top offset.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a zero-sized view or no intrinsic size, the base stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Zoom always scales both axes by the same factor, so the X scale stands for both.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The shared mRect is returned, so its values change with the next call.
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, edges
     * not pulled inside the view where it is larger.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int vw = getWidth(), vh = getHeight();
            float dx = 0, dy = 0;
            if (rect.width() <= vw) {
                // Example: a 300px-wide picture at left 50 in a 500px view moves by (500-300)/2-50
                // = 50, which centres it.
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
            // Rebuilds mDrawMatrix so the matrix set below includes the correction.
            getDisplayRect();
        } else {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        // The half-pixel tolerance keeps rounding error at an edge from reading as room to scroll.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // the pager may page only while the picture is at its edge and not being pinched
            float dx = event.getActionMasked() == MotionEvent.ACTION_DOWN ? 0 : event.getX() - mLastX;
            mLastX = event.getX();
            // The touch is kept while a second finger is down, or while the picture is zoomed and
            // can still move the way the finger goes; with no movement yet, room on either side is
            // enough. Example: zoomed, right edge reached, finger moving left gives dx < 0 and
            // canScrollHorizontally(1) false, so the pager may take over.
            boolean keep = event.getPointerCount() > 1 || getScale() > 1.01f
                    && (dx > 0 ? canScrollHorizontally(-1) : dx < 0 ? canScrollHorizontally(1)
                    : canScrollHorizontally(-1) || canScrollHorizontally(1));
            getParent().requestDisallowInterceptTouchEvent(keep);
        }
        // The scale detector goes first so isInProgress is already current when onScroll runs.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
