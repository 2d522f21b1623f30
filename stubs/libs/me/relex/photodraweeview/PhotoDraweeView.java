// Stand-in for PhotoDraweeView (me.relex, not served): written from the app's callers.
// A Fresco SimpleDraweeView that shows the whole image (fit center) and can be zoomed: a double
// tap zooms in to 2x at the tapped point or back out, two fingers pinch between 1x and 3x, one
// finger moves a zoomed image. A single tap calls the click listener (once it is clear that it is
// no double tap), a long press the long-click listener.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private float mScale = MIN_SCALE;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > MIN_SCALE) {
                    setZoom(MIN_SCALE, 0, 0);
                } else {
                    // Keeps the tapped point where it is.
                    float dx = e.getX() - getWidth() / 2f;
                    float dy = e.getY() - getHeight() / 2f;
                    setZoom(DOUBLE_TAP_SCALE, -dx * (DOUBLE_TAP_SCALE - 1), -dy * (DOUBLE_TAP_SCALE - 1));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale <= MIN_SCALE) {
                    return false;
                }
                setZoom(mScale, getTranslationX() - distanceX, getTranslationY() - distanceY);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(MIN_SCALE, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
                float ratio = scale / mScale;
                setZoom(scale, getTranslationX() * ratio, getTranslationY() * ratio);
                return true;
            }
        });
    }

    /**
     * A new image (of this size, from the controller's ImageInfo) is shown: the zoom starts over.
     * The hierarchy fits any size into the view.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        setZoom(MIN_SCALE, 0, 0);
    }

    private void setZoom(float scale, float translationX, float translationY) {
        mScale = scale;
        setScaleX(scale);
        setScaleY(scale);
        // The view is scaled around its centre; it may move so far that an edge reaches its
        // frame's edge, no further.
        float maxX = (scale - 1) * getWidth() / 2f;
        float maxY = (scale - 1) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(translationX, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(translationY, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A zoomed image keeps the finger (a pager around it would take sideways moves).
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(mScale > MIN_SCALE);
            }
        }
        // Events come in the view's own (scaled) coordinates; the detectors want the frame's.
        MotionEvent frameEvent = MotionEvent.obtain(event);
        frameEvent.transform(getMatrix());
        mScaleDetector.onTouchEvent(frameEvent);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(frameEvent);
        }
        frameEvent.recycle();
        // Taps and long presses reach the listeners through the gesture detector only.
        return true;
    }
}
