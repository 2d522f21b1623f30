/*
 * A grid layout that reports the last visible position to PullRecycler and, through a span lookup,
 * gives the adapter's footer and section headers the full row.
 */
package MivoLio.pull.layoutmanager;

import MivoLio.pull.BaseListAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid for PullRecycler: the load-more footer and section headers span the whole row.
 */
public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(final BaseListAdapter adapter) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Asked again on each layout, so it follows the footer as rows are added. Example
                // with 3 spans and 10 rows plus the footer: positions 0 to 9 take 1 span, and
                // position 10 takes 3.
                if (adapter.isLoadMoreFooter(position) || adapter.isSectionHeader(position)) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }
}
