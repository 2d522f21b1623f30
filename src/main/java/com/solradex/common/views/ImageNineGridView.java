/*
 * ViewGroup that shows a grid of pictures: render picks the column count, takes reusable
 * ImageViews from a pool, attaches them and starts loading; onMeasure sizes the grid from the item
 * size, gap and padding, and onLayout places the children row by row. Item size and column count
 * are stored by render and read by both layout passes, so render must run before the grid is
 * measured with new data.
 */
package com.solradex.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: lays out up to 9 pictures of itemWidth x itemHeight with 5dp gaps, one picture
 * alone, 2 and 4 pictures in two columns, otherwise in three, and loads them with GlideUtils.
 * {@link #imageViews} holds the views of the pictures shown, in order.
 */
public class ImageNineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /**
     * The views of the pictures of the last render, one per picture.
     */
    public ImageView[] imageViews = new ImageView[0];

    /**
     * Grows only; the view at index i is created for position i and keeps reporting i to the
     * listener across renders.
     */
    private final List<ImageView> mPool = new ArrayList<>();
    private final int mGap;
    private int mItemWidth;
    private int mItemHeight;
    private int mColumns = 1;
    private MultiImageView.OnItemClickListener mListener;

    public ImageNineGridView(Context context) {
        this(context, null);
    }

    public ImageNineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = DisplayUtils.dip2px(context, 5);
    }

    public void setOnItemClickListener(MultiImageView.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows the pictures (the first 9 of urls), each itemWidth x itemHeight px, and makes the
     * view visible.
     */
    public void render(List<String> urls, int itemWidth, int itemHeight) {
        int count = urls == null ? 0 : Math.min(urls.size(), MAX_COUNT);
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        // 1 picture: 1 column; 2 or 4: 2 columns (a pair, a 2x2 square); 3 and 5 to 9: 3 columns.
        mColumns = count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);

        while (mPool.size() < count) {
            mPool.add(createImageView(mPool.size()));
        }
        // Views beyond count stay in the pool, detached, for a later render.
        removeAllViews();
        imageViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView iv = mPool.get(i);
            imageViews[i] = iv;
            addView(iv, new LayoutParams(itemWidth, itemHeight));
            GlideUtils.loadImage(getContext(), urls.get(i), iv, itemWidth, itemHeight);
        }
        // An empty or null list hides the grid.
        setVisibility(count > 0 ? VISIBLE : GONE);
        requestLayout();
    }

    private ImageView createImageView(final int position) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return iv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), 0);
            return;
        }
        // Rows rounded up: 5 pictures in 3 columns give 2 rows; with no padding the width is 3
        // items plus 2 gaps and the height 2 items plus 1 gap.
        int rows = (count + mColumns - 1) / mColumns;
        int columns = Math.min(count, mColumns);
        int width = getPaddingLeft() + getPaddingRight() + columns * mItemWidth + (columns - 1) * mGap;
        int height = getPaddingTop() + getPaddingBottom() + rows * mItemHeight + (rows - 1) * mGap;
        int childW = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childW, childH);
        }
        // resolveSize keeps the wanted size within the parent's limits.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / mColumns;
            int column = i % mColumns;
            // Uses the stored item size, not the measured one: with 3 columns, picture index 4
            // sits in row 1, column 1, one item and one gap from the padded edges.
            int left = getPaddingLeft() + column * (mItemWidth + mGap);
            int top = getPaddingTop() + row * (mItemHeight + mGap);
            getChildAt(i).layout(left, top, left + mItemWidth, top + mItemHeight);
        }
    }
}
