/*
 * Holder contract: findViews runs once per inflated row, setData on every bind.
 */
package IxroLia.base;

import android.view.View;

abstract public class MyBaseViewHolder {

    abstract public void findViews(View v);

    abstract public void setData(Object obj, View convertView, int position);
}
