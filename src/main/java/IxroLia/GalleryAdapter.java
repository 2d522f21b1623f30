/*
 * Extends AddPicAdapter and, after the parent binds a row, hooks two tap targets: the add tile
 * posts Event.AddPicEvent and the delete icon posts Event.DelPicEvent with the row position, both
 * on the default EventBus.
 */
package IxroLia;

import PubStatic.Event;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.AddPicAdapter;

/**
 * 发布页的已选图片条: the current AddPicAdapter's rows (a "" entry is the add tile), with the
 * add and delete taps posted as the old PubStatic events that the old publish screen handles.
 */
public class GalleryAdapter extends AddPicAdapter {

    public GalleryAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        // Listeners are set anew on every bind, so a recycled holder never keeps the previous
        // row's handler.
        viewHolder.itemView.findViewById(R.id.ll_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event.AddPicEvent());
            }
        });
        viewHolder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the index captured when this row was last bound.
                EventBus.getDefault().post(new Event.DelPicEvent(position));
            }
        });
    }
}
