package me.quavitor.act.www.helper;

/**
 * Receives drag state changes of an item.
 */
public interface OnDragVHListener {

    /**
     * Called when the item is selected.
     */
    void onItemSelected();

    /**
     * Called when the item has finished.
     */
    void onItemFinish();
}
