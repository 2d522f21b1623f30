// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served): written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter. The type picks the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
