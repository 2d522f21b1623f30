/*
 * Draws a vertical wheel of adapter views around the current item, keeping its turn as
 * mCurrentItem plus a pixel remainder in mOffset. Touches go through a GestureDetector: drags call
 * doScroll directly, while flings, animated setCurrentItem calls and the final settle run a
 * Scroller, and computeScroll feeds that Scroller's increments to doScroll frame by frame. Once no
 * Scroller work is left and no finger is down, settle() animates the leftover offset back to zero
 * and only then reports the end of the turn. Item views are reused through mRecycled, and the row
 * height is measured once from item 0 and cached until the adapter's data changes.
 */
package MivoLio.citypickerview.widget.wheel;

import MivoLio.citypickerview.widget.wheel.adapters.WheelViewAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择: shows visibleItems rows of a WheelViewAdapter around the current item, which sits in
 * the middle between two lines. Dragging or flinging turns the wheel; when it stops, it settles
 * on the nearest item. A cyclic wheel goes round past its ends. Listeners hear of item changes
 * (OnWheelChangedListener), of the wheel starting and stopping (OnWheelScrollListener) and of a
 * tap on an item (OnWheelClickedListener).
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Duration in milliseconds for the settle and for animated setCurrentItem scrolls, as passed
     * to Scroller.startScroll.
     */
    private static final int SETTLE_DURATION = 300;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic = false;
    /**
     * Height of one row; it is 0 before onMeasure runs and again after a data change. While it is
     * 0, doScroll, taps and animated moves do nothing.
     */
    private int mItemHeight = 0;
    /** How far (px) the wheel is turned from the current item; positive shows later items. */
    private int mOffset = 0;
    /**
     * True from the first drag, fling or animated move until settle() reports the end;
     * startScrolling checks it so that onScrollingStarted fires only once per turn.
     */
    private boolean mScrolling;
    /**
     * Scroller position already applied. Every Scroller start here begins at 0, so this is reset
     * to 0 before each start and computeScroll passes only the difference on.
     */
    private int mLastScrollerY;

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();
    /**
     * Item views handed back to the adapter as convertView; onDraw refills this pool with each
     * frame's views.
     */
    private final LinkedList<View> mRecycled = new LinkedList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Old views and the cached row height may not fit the new data, so both are dropped and the
     * view is measured and drawn again.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mRecycled.clear();
            mItemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLinePaint.setColor(0xFFDDDDDD);
        // Line width in px: one density unit, but never under 1 px.
        mLinePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle as soon as a finger lands, so the wheel follows
                // the finger from where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the position and
                // brings later items to the middle.
                startScrolling();
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts from 0. Its wide bounds leave stopping to doScroll, which ends
                // the fling at either end of a non-cyclic wheel. The velocity is negated so that
                // an upward fling (negative velocityY) turns toward later items.
                mLastScrollerY = 0;
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps during a turn are ignored. The tapped row is counted from the view's
                // middle: with a height of 250, rows of 50 and a tap at y 190, round(65 / 50) = 1
                // picks the item after the current one.
                if (mItemHeight > 0 && !mScrolling) {
                    int rows = Math.round((e.getY() - getHeight() / 2f) / mItemHeight);
                    int index = indexFor(mCurrentItem + rows);
                    // A tap on an empty row past the end of a non-cyclic wheel is dropped.
                    if (index >= 0) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * The old adapter is unregistered so that its changes stop reaching this view. onChanged is
     * then called directly to reset the views and row height for the new adapter.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataObserver.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        // At least one row is kept, whatever count is passed.
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item; animated, the wheel turns there (the short way round on a cyclic one).
     */
    public void setCurrentItem(int index, boolean animated) {
        // A cyclic wheel wraps any index into range, so -1 with 10 items becomes 9. A non-cyclic
        // wheel ignores out-of-range indexes. An empty adapter, or the index already current,
        // changes nothing.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated && mItemHeight > 0) {
            int rows = index - mCurrentItem;
            // Takes the short way round: with 10 items, current 1 and target 9, rows is 8, which
            // is more than 5, so rows becomes -2. A difference of exactly half the count is left
            // as it is.
            if (mCyclic && Math.abs(rows) > count / 2) {
                rows += rows > 0 ? -count : count;
            }
            startScrolling();
            mLastScrollerY = 0;
            // Subtracting mOffset makes the scroll end exactly on the target row even when the
            // wheel was partly turned. Without a measured height, the else branch jumps instead.
            mScroller.startScroll(0, 0, 0, rows * mItemHeight - mOffset, SETTLE_DURATION);
            invalidate();
        } else {
            // A jump drops any partial turn, so the target sits exactly in the middle.
            mOffset = 0;
            changeCurrent(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The adapter index shown at a row, or -1 past the ends of a non-cyclic wheel. */
    private int indexFor(int row) {
        int count = itemsCount();
        if (count == 0) {
            return -1;
        }
        if (mCyclic) {
            return ((row % count) + count) % count;
        }
        return row >= 0 && row < count ? row : -1;
    }

    /**
     * Listeners hear only real changes, and they get both the old and the new index.
     */
    private void changeCurrent(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Turns the wheel by delta px; the item nearest the middle becomes the current one. A
     * non-cyclic wheel stops half a row past its first and last items; then false is returned.
     */
    private boolean doScroll(int delta) {
        int count = itemsCount();
        if (mItemHeight <= 0 || count == 0) {
            return false;
        }
        // Position in px from the top of item 0. It is a long so that rows times height can't
        // overflow before clamping. Example: rows of 50, current 2, offset 10 and delta 20 give
        // 130.
        long pos = (long) mCurrentItem * mItemHeight + mOffset + delta;
        boolean moved = true;
        if (!mCyclic) {
            // A non-cyclic wheel may turn at most half a row past item 0 or past the last item.
            // Reaching either limit clamps the position and makes the method return false.
            long min = -mItemHeight / 2;
            long max = (long) (count - 1) * mItemHeight + mItemHeight / 2;
            if (pos < min || pos > max) {
                pos = Math.max(min, Math.min(max, pos));
                moved = false;
            }
        }
        // The nearest row becomes current and the remainder stays as the offset. Example: 130 / 50
        // = 2.6 rounds to 3, so the offset is 130 - 150 = -20. At the lower clamp, -25 / 50 = -0.5
        // rounds to 0, because Math.round rounds halves up, which leaves an offset of -25.
        int target = Math.round((float) pos / mItemHeight);
        mOffset = (int) (pos - (long) target * mItemHeight);
        if (mCyclic) {
            // Cyclic positions can go negative or past the count, so they are wrapped back; for
            // example -1 with 10 items becomes 9.
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
        }
        changeCurrent(target);
        invalidate();
        return moved;
    }

    @Override
    public void computeScroll() {
        // Each frame applies only the Scroller's movement since the last frame. A false from
        // doScroll means a non-cyclic end was reached, so the fling is stopped there.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0 && !doScroll(delta)) {
                mScroller.forceFinished(true);
            }
            invalidate();
        } else if (mScrolling && !mGestureIsActive) {
            settle();
        }
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. It keeps computeScroll from settling
     * while a finger still holds the wheel.
     */
    private boolean mGestureIsActive;

    /** Turns the rest of the way to the current item, then tells the scroll listeners. */
    private void settle() {
        // When an offset is left, a short scroll of -mOffset runs first. When that scroll ends,
        // computeScroll calls back here with the offset at 0, and only then are the listeners told
        // of the end.
        if (mOffset != 0 && mItemHeight > 0) {
            mLastScrollerY = 0;
            mScroller.startScroll(0, 0, 0, -mOffset, SETTLE_DURATION);
            invalidate();
            return;
        }
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while the view is disabled or the adapter is empty.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mGestureIsActive = true;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mGestureIsActive = false;
            // With no fling running, the settle starts here; a fling is settled from computeScroll
            // once it ends.
            if (mScroller.isFinished()) {
                settle();
            }
        }
        return true;
    }

    private View itemView(int index) {
        // Passes a pooled view as convertView, when there is one, and gives the adapter no parent.
        View convert = mRecycled.isEmpty() ? null : mRecycled.removeFirst();
        return mAdapter.getItem(index, convert, null);
    }

    private int measureItemHeight(int width) {
        // Only item 0 is measured, at the exact width and a free height, and the result is cached;
        // every row is then drawn at that height. The measured view goes into the pool for reuse.
        if (mItemHeight == 0 && itemsCount() > 0) {
            View view = itemView(0);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = view.getMeasuredHeight();
            mRecycled.add(view);
        }
        if (mItemHeight == 0) {
            // Falls back to 40 dp when there are no items or item 0 measures 0 high.
            mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = measureItemHeight(width);
        // Asks for room for mVisibleItems rows plus padding, then fits that to the parent's spec;
        // rows of 50 px and 5 visible items ask for 250.
        int height = resolveSize(itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0 || mItemHeight == 0) {
            return;
        }
        int width = getWidth();
        // Top of the middle row; the two lines drawn at the end frame this row.
        float centerTop = getHeight() / 2f - mItemHeight / 2f;
        // Draws one extra row on each side, so 7 rows for 5 visible, so that rows sliding in at
        // the edges appear while the wheel is turned.
        int half = mVisibleItems / 2 + 1;
        List<View> drawn = new ArrayList<>();
        for (int row = -half; row <= half; row++) {
            int index = indexFor(mCurrentItem + row);
            if (index < 0) {
                continue;
            }
            View view = itemView(index);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, mItemHeight);
            canvas.save();
            // Each row is placed by its distance from the middle minus the offset, so a positive
            // offset moves the rows up.
            canvas.translate(0, centerTop + row * mItemHeight - mOffset);
            view.draw(canvas);
            canvas.restore();
            drawn.add(view);
        }
        // Views go back to the pool only after the loop, so the next frame can hand them out again
        // as convertView.
        mRecycled.addAll(drawn);
        canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, width, centerTop + mItemHeight, mLinePaint);
    }
}
