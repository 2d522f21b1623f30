package me.quavitor.act.www.helper;

/**
 * The listener interface for receiving onItemMove events.
 */
public interface OnItemMoveListener {

    /**
     * On item move.
     *
     * @param fromPosition the from position
     * @param toPosition   the to position
     */
    void onItemMove(int fromPosition, int toPosition);
}
