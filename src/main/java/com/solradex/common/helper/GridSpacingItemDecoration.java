/*
 * Sets each cell's offsets from its column, so that the gaps between columns are equal and each
 * cell gives up the same total width.
 */
package com.solradex.common.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距: equal gaps of spacing px between the cells of a grid with spanCount columns; with
 * includeEdge also before the first column, after the last one and above the first row.
 * Every column keeps the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // At least one column, so the % and / below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // spanCount+1 gaps shared by spanCount cells
            outRect.left = spacing - column * spacing / spanCount;
            // Example with spanCount 3 and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30, so every inner gap is 30 and each cell loses 40.
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets space above it; every row's bottom supplies the gap below
            // it.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // spanCount-1 gaps shared by spanCount cells
            outRect.left = column * spacing / spanCount;
            // Example with spanCount 3 and spacing 30: the columns get left/right 0/20, 10/10 and
            // 20/0, so the inner gaps are 30, the outer edges 0, and each cell loses 20.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets a gap above it, and nothing is added at the outer
            // edges.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
