/*
 * Shows each path as a picture cell with a delete mark, or, for an empty path, as the add cell.
 * Clicks are not handled here but posted on the default EventBus, so whoever owns the list changes
 * it and refreshes the adapter.
 */
package adapter;

import EventMode.AddPicEvent;
import EventMode.DelPicEvent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.GlideUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;

/**
 * 旧版发微语时要上传的图片：每格一张本地图，角上的叉发 DelPicEvent（该位置）；
 * 空字符串的一项是“添加”格，点它发 AddPicEvent。
 */
public class UploadImageAdapter extends UmBaseAdapter<String> {

    public UploadImageAdapter(Context context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
        View llAddPic = convertView.findViewById(R.id.ll_add_pic);
        View ivDelete = convertView.findViewById(R.id.iv_delete);
        String path = mList.get(position);
        // Null and empty both count as the add cell, because TextUtils.isEmpty treats them alike.
        boolean isAdd = TextUtils.isEmpty(path);
        ivPic.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        ivDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        llAddPic.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            // Each branch sets only its own listener; the other clickable view is hidden, so a
            // stale listener left on it cannot be reached.
            llAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AddPicEvent());
                }
            });
        } else {
            GlideUtils.loadImage(context, path, ivPic);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is sent, so after a removal the list must
                    // be rebound for later cells to carry correct positions.
                    EventBus.getDefault().post(new DelPicEvent(position));
                }
            });
        }
        return convertView;
    }
}
