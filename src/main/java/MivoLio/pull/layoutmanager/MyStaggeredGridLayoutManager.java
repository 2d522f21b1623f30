/*
 * A staggered grid for PullRecycler that merges its per-span last visible positions into one.
 */
package MivoLio.pull.layoutmanager;

import MivoLio.pull.BaseListAdapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid for PullRecycler. Full-span rows (footer, section headers) are set by the
 * adapter on each bind.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements ILayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    /**
     * The largest last-visible position over all spans.
     */
    @Override
    public int findLastVisiblePosition() {
        // Passing null lets the manager allocate the array, one entry per span.
        int[] positions = findLastVisibleItemPositions(null);
        int last = RecyclerView.NO_POSITION;
        for (int position : positions) {
            // Spans with nothing visible report NO_POSITION and lose to any real position.
            // Example: [7, 9, -1] gives 9, and with no rows at all the result stays NO_POSITION.
            last = Math.max(last, position);
        }
        return last;
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
    }
}
