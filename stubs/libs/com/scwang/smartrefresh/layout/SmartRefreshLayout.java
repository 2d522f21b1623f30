// Stand-in for SmartRefreshLayout 1.1.x (not served): written from the app's callers.
// A FrameLayout around one content view. Pulling the content down (when nothing under the finger
// can scroll up any more) shows the header above it; letting go past the header's height starts
// a refresh, which lasts until finishRefresh. Pull-up loading is not offered: nothing in the app
// turns it on.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private RefreshHeader mRefreshHeader;
    private View mHeaderView;
    private View mContentView;
    private int mHeaderHeight;
    private float mHeaderMaxDragRate = 2.5f;
    private int mHeaderInsetStart;
    private int[] mPrimaryColors;

    private boolean mEnableRefresh = true;
    // Recorded only (see the note at the top): there is no footer.
    private boolean mEnableLoadMore = false;
    /**
     * Stored and never read here, unlike the library, where it makes the layout start loading more
     * on its own once the list reaches its end.
     */
    private boolean mEnableAutoLoadMore = true;
    /**
     * Stored and never read: this stub never lets the content be dragged past its edges except to
     * show the header, which the library allows while this is on.
     */
    private boolean mEnableOverScrollDrag = true;
    /**
     * The footer height and footer drag rate are stored and never read, unlike the library, since
     * this stub never shows a footer.
     */
    private int mFooterHeight;
    private float mFooterMaxDragRate = 2.5f;

    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    /** How far the content is pulled down, in px. */
    private int mSpinner;
    private boolean mRefreshing;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX, mDownY, mDragStartY;
    private boolean mIsBeingDragged;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    /**
     * Makes the header of each layout that is attached to a window without one.
     */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    // ------------------------------------------------------------------ settings

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    /**
     * Moves the header down by this many dp.
     */
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInsetStart = dp2px(insetDp);
        requestLayout();
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    public RefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = dp2px(heightDp);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    return;
                }
                mRefreshing = false;
                int stay = 0;
                if (mRefreshHeader != null) {
                    stay = mRefreshHeader.onFinish(SmartRefreshLayout.this, true);
                }
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, null);
                    }
                }, Math.max(stay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    // ------------------------------------------------------------------ views

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        findContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Takes the first child that is not the header as the content, unlike the library, which also
     * recognizes RefreshHeader and footer children declared in the layout file; here a header
     * child from XML would be taken for the content.
     */
    private void findContent() {
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContentView = child;
                break;
            }
        }
    }

    private void setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mRefreshHeader = header;
        mHeaderView = header.getView();
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Behind the content: the content covers it until it is pulled down.
        addView(mHeaderView, 0, lp);
        mHeaderView.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        findContent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            int height = mHeaderView.getMeasuredHeight();
            mHeaderHeight = height > 0 ? height : dp2px(60);
            int headerBottom = getPaddingTop() + mHeaderInsetStart;
            mHeaderView.layout(mHeaderView.getLeft(), headerBottom - height, mHeaderView.getRight(), headerBottom);
            mHeaderView.setTranslationY(mSpinner);
        }
        if (mContentView != null) {
            mContentView.setTranslationY(mSpinner);
        }
    }

    private int getHeaderHeight() {
        return mHeaderHeight > 0 ? mHeaderHeight : dp2px(60);
    }

    private int getMaxDragHeight() {
        return (int) (getHeaderHeight() * Math.max(mHeaderMaxDragRate, 1f));
    }

    // ------------------------------------------------------------------ pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mEnableRefresh || mRefreshing || mContentView == null) {
            mIsBeingDragged = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsBeingDragged = false;
                if (mSpinner > 0) {
                    // Caught while going back up: hold it where it is.
                    startDrag(mDownY - rawFromSpinner(mSpinner));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mEnableRefresh || mRefreshing || mContentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                if (mIsBeingDragged) {
                    float raw = ev.getY() - mDragStartY;
                    moveSpinner(spinnerFromRaw(raw), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onReleased();
                }
                return true;
        }
        return true;
    }

    private void checkStartDrag(MotionEvent ev) {
        if (mIsBeingDragged) {
            return;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (dy > mTouchSlop && dy > Math.abs(dx) && !canScrollUp(mContentView,
                mDownX - mContentView.getLeft() - mContentView.getTranslationX(),
                mDownY - mContentView.getTop() - mContentView.getTranslationY())) {
            startDrag(mDownY + mTouchSlop);
        }
    }

    private void startDrag(float dragStartY) {
        mIsBeingDragged = true;
        mDragStartY = dragStartY;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Finger distance to pull: one to one at first, then harder and harder, never past the
     * maximum drag height.
     */
    private int spinnerFromRaw(float raw) {
        if (raw <= 0) {
            return 0;
        }
        float max = getMaxDragHeight();
        return (int) (max * (1 - Math.exp(-raw / max)));
    }

    private float rawFromSpinner(int spinner) {
        float max = getMaxDragHeight();
        float ratio = Math.min(spinner / max, 0.99f);
        return (float) (-max * Math.log(1 - ratio));
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = Math.max(spinner, 0);
        if (mContentView != null) {
            mContentView.setTranslationY(mSpinner);
        }
        int height = getHeaderHeight();
        int maxDragHeight = getMaxDragHeight();
        float percent = mSpinner / (float) height;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mSpinner);
            mHeaderView.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onMoving(isDragging, percent, mSpinner, height, maxDragHeight);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, mSpinner, height, maxDragHeight);
        }
    }

    private void onReleased() {
        final int height = getHeaderHeight();
        final int maxDragHeight = getMaxDragHeight();
        if (mSpinner < height) {
            animateSpinner(0, null);
            return;
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, height, maxDragHeight);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onHeaderReleased(mRefreshHeader, height, maxDragHeight);
        }
        animateSpinner(height, new Runnable() {
            @Override
            public void run() {
                mRefreshing = true;
                if (mRefreshHeader != null) {
                    mRefreshHeader.onStartAnimator(SmartRefreshLayout.this, height, maxDragHeight);
                }
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, height, maxDragHeight);
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh(0);
                }
            }
        });
    }

    private void animateSpinner(int to, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == to) {
            mAnimator = null;
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /**
     * Whether the view under (x, y) (in view's coordinates), or one of its parents up to view,
     * can still scroll its content down (i.e. is not at its top).
     */
    static boolean canScrollUp(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
