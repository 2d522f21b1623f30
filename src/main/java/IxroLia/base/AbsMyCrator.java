/*
 * Builds list-row views with the view-holder pattern: init stores the activity and layout id,
 * createView inflates a row and tags it with a new holder only when no view is recycled, and each
 * call then rebinds the data through that holder and sets the view id to the position.
 */
package IxroLia.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract public class AbsMyCrator implements IMyCrator {

    private int layoutResId;
    private Activity ctx;

    @Override
    public void init(Activity ctx, int resId) {
        this.ctx = ctx;
        layoutResId = resId;
    }

    @Override
    public View createView(int position, Object data, View convertView, ViewGroup parent) {
        MyBaseViewHolder myBaseViewholder;
        // A recycled row skips inflation, so its tag must hold a holder made by this crator or the
        // cast below fails.
        if (convertView == null) {
            myBaseViewholder = createViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(layoutResId, parent, false);
            myBaseViewholder.findViews(convertView);
            convertView.setTag(myBaseViewholder);
        } else {
            myBaseViewholder = (MyBaseViewHolder) convertView.getTag();
        }
        myBaseViewholder.setData(data, convertView, position);
        convertView.setId(position);
        return convertView;
    }

}
