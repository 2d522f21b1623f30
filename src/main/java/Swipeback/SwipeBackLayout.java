/*
 * Wraps an activity's content in a FrameLayout and moves it horizontally with a ViewDragHelper.
 * attachToActivity must run first: until then mContentView is null, so touches are ignored and
 * scrollToFinishActivity finishes at once. Touches go to the helper, and DragCallback captures the
 * content only after a left-edge touch, keeping it between 0 and its width. Each move stores
 * mContentLeft and mScrollPercent, which onLayout and drawChild then read. computeScroll drives
 * any settle, and reaching the full width finishes the activity.
 */
package Swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑关闭: wraps an activity's content (attachToActivity). A drag that starts at the left edge
 * moves the content with the finger; let go past a third of the width (or flung to the right)
 * and the content slides out and the activity finishes, otherwise it slides back. The window
 * behind shows through only where the activity's theme has a translucent window.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Used only when the release has zero horizontal velocity. The content slides out only when
     * mScrollPercent is above this value; on a 1080 px layout, left must be past 324 px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    /**
     * The top byte is the largest scrim alpha and the low 24 bits are the colour; drawChild scales
     * only the alpha.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * Fraction of the layout width the content has moved, set on every position change; left 540
     * of 1080 gives 0.5.
     */
    private float mScrollPercent;
    /**
     * Kept so that a relayout during or after a drag puts the content back at the dragged offset
     * instead of 0.
     */
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper works on this layout's children, and DragCallback decides which child may
        // move and where.
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // ViewDragHelper reports any release slower than this as velocity 0, so slow releases fall
        // to the FINISH_THRESHOLD rule in onViewReleased.
        mDragHelper.setMinVelocity(400 * density);
    }

    /**
     * Puts this layout between the decor view and the activity's content.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // The content must leave the decor before addView, because a view can have only one
        // parent.
        decor.removeView(content);
        addView(content);
        mContentView = content;
        // Added last, so this layout takes the content's old place and receives its touches.
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        // With nothing to slide, the activity finishes at once.
        if (mContentView == null) {
            finishActivity();
            return;
        }
        // This only starts the settle; computeScroll advances it, and at left == width
        // onViewPositionChanged calls finishActivity.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            // Any ArrayIndexOutOfBoundsException from the helper here counts as not intercepting,
            // so the event goes on to the content.
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while the content is moved and the helper is dragging or
        // settling.
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // 左侧阴影, 越往右越淡
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * (1 - mScrollPercent));
            canvas.save();
            // Limits the scrim to the strip left of the content, the part it has uncovered.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // Each frame steps the settle, and a new frame is asked for until the helper reports it
        // has finished.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // No window animation, because the content has already slid out.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Stays true after a left-edge touch until the helper is idle again, so later capture
         * attempts in the same gesture still succeed.
         */
        private boolean mEdgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                mEdgeTouched = true;
            }
            return child == mContentView && mEdgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper intercept horizontal drags over children that
            // handle touches.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps left to the range 0 to child width: a drag to -30 gives 0, and a drag past
            // the width gives the width.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // A zero width gives 0 instead of dividing by zero.
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            invalidate();
            // Fires on the frame the content is fully off screen, whether it got there by drag,
            // fling or settle.
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling slides out, and any leftward fling slides back even past the
            // threshold. With zero velocity at 0.4 it slides out; at 0.2 it returns.
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > FINISH_THRESHOLD)
                    ? releasedChild.getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Resets the edge flag so the next gesture needs a fresh edge touch.
                mEdgeTouched = false;
            }
        }
    }
}
