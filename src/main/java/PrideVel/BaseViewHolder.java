/*
 * Caches child lookups of a list row in a SparseArray kept as the row view's tag.
 */
package PrideVel;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 条目的控件缓存: the views found in a row are kept in its tag, so a recycled row is not
 * searched again.
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must not be used for anything else, or this cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            // An id with no view stores null, so it is searched again on each call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
