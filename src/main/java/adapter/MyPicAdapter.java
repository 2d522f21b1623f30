/*
 * Fills each cell of R.layout.item_pic with the image of the MyPic at that position, inflating
 * only when no recycled view is passed.
 */
package adapter;

import UmModel.MyPic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

import me.quavitor.act.www.R;

/**
 * 旧版“我的图片”宫格：每格一张图（服务器上的收藏，或离线时本地保存目录里的文件）。
 */
public class MyPicAdapter extends UmBaseAdapter<MyPic> {

    public MyPicAdapter(Context context, List<MyPic> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
        }
        // No holder is kept, so the ImageView is found again on every bind; the load replaces the
        // recycled cell's picture.
        ImageView ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
        GlideUtils.loadImage(context, mList.get(position).getImage(), ivCover);
        return convertView;
    }
}
