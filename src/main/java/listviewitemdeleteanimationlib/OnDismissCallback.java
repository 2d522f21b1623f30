/*
 * Receives the rows FlingDismissListener has finished with, together with the ListView it was
 * given, typed as a ViewGroup.
 */
package listviewitemdeleteanimationlib;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Told by FlingDismissListener once the rows it was asked to remove have been animated out.
 * The rows are handed back in descending position order; the callback removes their items from
 * the adapter's data and notifies it.
 */
public interface OnDismissCallback {

    void onDismiss(@NonNull ViewGroup listView, @NonNull FlingDismissListener.DeleteItemWrapper[] reverseSortedPositions);
}
