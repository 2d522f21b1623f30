/*
 * Base of the list adapters: each subclass supplies only getCrator, while this class answers
 * ListView's questions from the shared DataManager. getView looks up the row's view type, asks the
 * subclass for a crator of that type, and lets it build or rebind the row from the item and the
 * recycled convertView.
 */
package IxroLia;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ListView adapter over a DataManager: row i shows dataList[i] with the view type
 * viewTypeAllList[i], drawn by the crator the list's factory gives for that type.
 */
public abstract class CratorListAdapter extends BaseAdapter {

    protected final Activity mContext;
    protected final DataManager mDataManager;
    private final int mViewTypeCount;

    protected CratorListAdapter(Activity context, DataManager dataManager, int viewTypeCount) {
        this.mContext = context;
        this.mDataManager = dataManager;
        this.mViewTypeCount = viewTypeCount;
    }

    /**
     * The crator for a view type, from the list's factory.
     */
    protected abstract IMyCrator getCrator(int viewType);

    @Override
    public int getCount() {
        // dataList alone drives the row count, so viewTypeAllList may be shorter; getItemViewType
        // covers that case.
        return mDataManager.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataManager.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // one.
        return mViewTypeCount;
    }

    /**
     * A row without an entry in viewTypeAllList counts as type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDataManager.viewTypeAllList.size()) {
            return mDataManager.viewTypeAllList.get(position);
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMyCrator crator = getCrator(getItemViewType(position));
        // ListView recycles views per type, so convertView, when not null, came from a row of this
        // same type.
        return crator.createView(position, getItem(position), convertView, parent);
    }
}
