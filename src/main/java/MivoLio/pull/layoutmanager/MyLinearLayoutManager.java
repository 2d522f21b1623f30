/*
 * A vertical linear list for PullRecycler. Each row already fills the width, so setUpAdapter has
 * nothing to set.
 */
package MivoLio.pull.layoutmanager;

import MivoLio.pull.BaseListAdapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical list for PullRecycler.
 */
public class MyLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        // NO_POSITION when no row is visible, which never passes PullRecycler's load-more test.
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
    }
}
