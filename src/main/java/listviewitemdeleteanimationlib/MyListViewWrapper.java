/*
 * Maps data positions to the on-screen child views of a ListView, which only has children for its
 * visible rows.
 */
package listviewitemdeleteanimationlib;

import android.view.View;
import android.widget.ListView;

/**
 * Gives FlingDismissListener what it needs of a ListView: the row view of a data position (header
 * views are counted in), and the list itself.
 */
public class MyListViewWrapper {

    private final ListView mListView;

    public MyListViewWrapper(ListView listView) {
        mListView = listView;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * The row view showing data position {@code position}, or null when that row is off screen.
     */
    public View getChildAt(int position) {
        int listPosition = position + mListView.getHeaderViewsCount();
        // Example: data position 5 with one header is list position 6; with row 4 first visible
        // this is child index 2.
        int index = listPosition - mListView.getFirstVisiblePosition();
        if (index < 0 || index >= mListView.getChildCount()) {
            return null;
        }
        return mListView.getChildAt(index);
    }
}
