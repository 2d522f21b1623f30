/*
 * Contract that wraps a RecyclerView layout manager, reports the last visible position and wires
 * in a BaseListAdapter.
 */
package MivoLio.pull.layoutmanager;

import MivoLio.pull.BaseListAdapter;

import android.support.v7.widget.RecyclerView;

public interface ILayoutManager {

    RecyclerView.LayoutManager getLayoutManager();

    int findLastVisiblePosition();

    void setUpAdapter(BaseListAdapter adapter);
}
