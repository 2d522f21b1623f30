// Stand-in for MagicHeaderViewPager (com.culiu.mhvp, not served): written from the app's callers.
// From top to bottom: the header views, the tabs area, then a ViewPager as high as the view minus
// the tabs area. A vertical drag scrolls the whole view by up to the header views' height, so the
// header slides away and the tabs stay on top: dragging up collapses the header before the page
// scrolls; dragging down brings it back once the page under the finger is at its top. Each change
// is reported to the OnHeaderScrollListener with the header's scroll (0 = fully shown).
package com.culiu.mhvp.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.flyco.tablayout.SlidingTabLayout;

public abstract class MagicHeaderViewPager extends ViewGroup implements OuterScroller {
    private final LinearLayout mHeaderArea;
    private final LinearLayout mHeaderContainer;
    private final LinearLayout mTabsLayout;
    private final ViewPager mViewPager;
    private ViewGroup mTabsArea;
    private SlidingTabLayout mTabStrip;
    private OnHeaderScrollListener mOnHeaderScrollListener;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mDownX, mDownY, mLastY;
    private boolean mIsBeingDragged;

    public interface OnHeaderScrollListener {
        /**
         * @param scrollY how far the header is scrolled away, in px (0 = fully shown)
         */
        void onHeaderScroll(int scrollY);
    }

    public MagicHeaderViewPager(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);

        mHeaderArea = new LinearLayout(context);
        mHeaderArea.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderArea.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTabsLayout = new LinearLayout(context);
        mTabsLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderArea.addView(mTabsLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        // Fragment pager adapters need the pager to have an id.
        mViewPager.setId(ViewCompat.generateViewId());

        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHeaderArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initTabsArea(mTabsLayout);
    }

    /**
     * Fills the tabs area (stays on top while the header scrolls away). Called from the
     * constructor.
     */
    protected abstract void initTabsArea(LinearLayout container);

    /**
     * The view within the tabs area that holds the tabs.
     */
    public void setTabsArea(ViewGroup tabsArea) {
        mTabsArea = tabsArea;
    }

    /**
     * The tab strip to bind to the pager once it has an adapter.
     */
    public void setPagerSlidingTabStrip(SlidingTabLayout tabStrip) {
        mTabStrip = tabStrip;
        if (mTabStrip != null && mViewPager.getAdapter() != null) {
            mTabStrip.setViewPager(mViewPager);
        }
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (adapter instanceof OuterPagerAdapter) {
            ((OuterPagerAdapter) adapter).setOuterScroller(this);
        }
        mViewPager.setAdapter(adapter);
        if (mTabStrip != null && adapter != null) {
            mTabStrip.setViewPager(mViewPager);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Adds a view to the header, below those added before.
     */
    public void addHeaderView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        mHeaderContainer.addView(view, lp);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        mOnHeaderScrollListener = listener;
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mHeaderArea.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int pagerHeight = Math.max(height - mTabsLayout.getMeasuredHeight(), 0);
        mViewPager.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int headerHeight = mHeaderArea.getMeasuredHeight();
        mHeaderArea.layout(0, 0, width, headerHeight);
        mViewPager.layout(0, headerHeight, width, headerHeight + mViewPager.getMeasuredHeight());
        // The header may have become shorter.
        scrollTo(0, getScrollY());
    }

    private int getMaxScrollY() {
        return mHeaderContainer.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnHeaderScrollListener != null && t != oldt) {
            mOnHeaderScrollListener.onHeaderScroll(t);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < getMaxScrollY();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // ------------------------------------------------------------------ dragging

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsBeingDragged = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                recycleVelocityTracker();
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mIsBeingDragged) {
                    int dy = (int) (mLastY - ev.getY());
                    scrollBy(0, dy);
                    mLastY -= dy;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getMaxScrollY());
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                mIsBeingDragged = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                recycleVelocityTracker();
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
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        boolean drag;
        if (dy < 0) {
            drag = getScrollY() < getMaxScrollY();
        } else {
            drag = getScrollY() > 0 && !pageCanScrollUp(mDownX, mDownY);
        }
        if (drag) {
            mIsBeingDragged = true;
            mLastY = ev.getY();
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Whether the page content under x (at y, or at the page's top if y is above the pager) can
     * still scroll towards its top.
     */
    private boolean pageCanScrollUp(float x, float y) {
        float py = y + getScrollY() - mViewPager.getTop();
        py = Math.max(0, Math.min(py, mViewPager.getHeight() - 1));
        return canScrollUp(mViewPager, x - mViewPager.getLeft(), py);
    }

    private static boolean canScrollUp(View view, float x, float y) {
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

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
