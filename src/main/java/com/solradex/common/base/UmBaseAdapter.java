/*
 * Backs a ListView with the list that the subclass's getView reads. The list is held by reference,
 * so changing it and calling notifyDataSetChanged updates the view.
 */
package com.solradex.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over mList: subclasses only write getView.
 */
public abstract class UmBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mList;

    public UmBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}
