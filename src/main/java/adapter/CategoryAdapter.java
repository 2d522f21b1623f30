/*
 * Inflates R.layout.item_old_category when no recycled view is given and sets the name text from
 * the title of the Catalog at that position.
 */
package adapter;

import UmModel.Catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solradex.common.base.UmBaseAdapter;

import java.util.List;

import me.quavitor.act.www.R;

/**
 * 旧版分类页的格子：每个分类一格，显示分类名。
 */
public class CategoryAdapter extends UmBaseAdapter<Catalog> {

    public CategoryAdapter(Context context, List<Catalog> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_category, parent, false);
        }
        // Looked up on every bind, since no holder is kept; the recycled view is reused as is.
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvName.setText(mList.get(position).getTitle());
        return convertView;
    }
}
