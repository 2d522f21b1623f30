/*
 * Contract for row builders; AbsMyCrator implements it and needs init called before createView.
 */
package IxroLia.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface IMyCrator {

    public void init(Activity ctx, int layoutResId);

    public View createView(int position, Object data, View convertView, ViewGroup parent);

    public MyBaseViewHolder createViewHolder();


}
