/*
 * Frame layout that owns one ViewPager and handles overscroll by moving it: onInterceptTouchEvent
 * takes a gesture only when one finger drags outward past touch slop from a settled first or last
 * page, and onTouchEvent then shifts the pager's translation and animates it back on release.
 */
package MivoLio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 回弹ViewPager: holds a ViewPager (getOverscrollView) and, when the user drags past the first or
 * the last page, lets the pages follow the finger at a third of its distance and spring back on
 * release.
 */
public class ReboundViewPager extends FrameLayout {

    private static final float DAMPING = 3f;

    private final ViewPager mViewPager;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mOverscrolling;

    public ReboundViewPager(Context context) {
        this(context, null);
    }

    public ReboundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mViewPager = new ViewPager(context);
        // A generated id lets the ViewPager save its state, and FragmentPagerAdapter needs a
        // container id to tag its fragments.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewPager getOverscrollView() {
        return mViewPager;
    }

    private boolean atStart() {
        // With no adapter both ends count as reached, so a drag either way can overscroll.
        return mViewPager.getAdapter() == null || mViewPager.getCurrentItem() == 0;
    }

    private boolean atEnd() {
        return mViewPager.getAdapter() == null
                || mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mDownX anchors the slop test for the whole gesture; mLastX anchors each per-move
                // delta.
                mDownX = mLastX = ev.getX();
                mOverscrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Positive dx means dragging right, toward pages before the first. The scrollX
                // check needs the pager resting exactly on its current page, so a drag during a
                // settle stays with the pager. Example: page 2 in a 1080px pager must sit at
                // scrollX 2160.
                if (ev.getPointerCount() == 1 && Math.abs(dx) > mTouchSlop
                        && (dx > 0 && atStart() || dx < 0 && atEnd())
                        && mViewPager.getScrollX() == mViewPager.getCurrentItem() * mViewPager.getWidth()) {
                    mOverscrolling = true;
                    mLastX = ev.getX();
                    // Taking the gesture here sends its later moves to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mOverscrolling) {
                    // Example: a 30px finger step adds 10px of translation with DAMPING 3.
                    float translation = mViewPager.getTranslationX() + (ev.getX() - mLastX) / DAMPING;
                    // stay on the side of the overscroll that started
                    if (atStart() && !atEnd()) {
                        translation = Math.max(0, translation);
                    } else if (atEnd() && !atStart()) {
                        translation = Math.min(0, translation);
                    }
                    mViewPager.setTranslationX(translation);
                    // mLastX advances on every move, so each delta is measured from the previous
                    // event, not from the down.
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOverscrolling = false;
                // The spring back runs on every release; when nothing was overscrolled it animates
                // from 0 to 0.
                mViewPager.animate().translationX(0).setDuration(250)
                        .setInterpolator(new DecelerateInterpolator()).start();
                return true;
            default:
                return mOverscrolling;
        }
    }
}
