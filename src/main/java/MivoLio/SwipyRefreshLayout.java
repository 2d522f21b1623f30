/*
 * Adds bottom-pull refresh on top of SwipeRefreshLayout's own top pull: setDirection keeps the
 * superclass enabled unless BOTTOM is chosen, the superclass callback is forwarded as TOP, and
 * dispatchTouchEvent watches gestures for an upward pull without intercepting them. Both paths
 * record mLastDirection before calling the single listener.
 */
package MivoLio;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 双向刷新: a SwipeRefreshLayout that refreshes by pulling down at the top of its list (TOP), by
 * pulling up once the list is at its end (BOTTOM), or both. The listener is told which way the
 * refresh came; getDirection() gives the direction of the last refresh (TOP before any).
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    /**
     * Replaces the superclass listener type so the callback carries a direction.
     */
    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    private SwipyRefreshLayoutDirection mLastDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private final int mPullDistance;
    private float mDownY;
    private boolean mAtEndOnDown;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: a touch slop of 8px at density 3 gives max(32, 192), so 192px of upward drag.
        mPullDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 4,
                (int) (64 * context.getResources().getDisplayMetrics().density));
        // mListener is read only when a refresh fires, so a listener set after construction still
        // receives top pulls.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLastDirection = SwipyRefreshLayoutDirection.TOP;
                if (mListener != null) {
                    mListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
        updateTopEnabled();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.mDirection = direction;
        updateTopEnabled();
    }

    public SwipyRefreshLayoutDirection getDirection() {
        // For BOTH this returns the side of the last refresh; for a single side, that side.
        return mDirection == SwipyRefreshLayoutDirection.BOTH ? mLastDirection : mDirection;
    }

    private void updateTopEnabled() {
        // Disabling the superclass turns off only the top pull; the bottom check in
        // dispatchTouchEvent does not look at isEnabled.
        setEnabled(mDirection != SwipyRefreshLayoutDirection.BOTTOM);
    }

    private boolean bottomAllowed() {
        return mDirection != SwipyRefreshLayoutDirection.TOP;
    }

    /**
     * Watches the gesture without taking it from the list: a drag upwards of at least
     * mPullDistance that starts and ends with the list unable to scroll further down starts a
     * BOTTOM refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bottomAllowed()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    // Requiring the list to be at its end already on down keeps a drag that only
                    // reaches the end mid-gesture from counting.
                    mAtEndOnDown = !canChildScrollDown();
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: down at y 900 and up at y 700 is a 200px upward pull, enough when
                    // mPullDistance is 192; isRefreshing stops a second refresh from starting.
                    if (!isRefreshing() && mAtEndOnDown && !canChildScrollDown()
                            && mDownY - ev.getY() >= mPullDistance) {
                        mLastDirection = SwipyRefreshLayoutDirection.BOTTOM;
                        // The spinner stays until setRefreshing(false) is called.
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Every event is still passed on, so the list and the top pull keep working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The list is the last child: SwipeRefreshLayout adds its refresh circle first, in its
     * constructor.
     */
    private boolean canChildScrollDown() {
        if (getChildCount() == 0) {
            return false;
        }
        return getChildAt(getChildCount() - 1).canScrollVertically(1);
    }
}
