/*
 * Lists photo folders for a picker, with an extra first row for all photos. Row 0 has no Folder
 * (getItem returns null) and is drawn from the whole list: its label, the storage root path, the
 * summed image count and the first folder's cover. Row n shows folder n - 1 with its name, path,
 * count and cover. Covers load from the local file path at 67dp square.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.Folder;

/**
 * 图片文件夹列表Adapter，第一项为所有照片
 */
public class PicDirAdapter extends CommonAdapter<Folder> {

    private ArrayList<Folder> mFolders;
    private int width;// 图片宽高
    private Context mContext;

    public PicDirAdapter(Context context, ArrayList<Folder> folders) {
        super(context, R.layout.photo_selector_list_dir_item, folders);
        this.mContext = context;
        mFolders = folders;
        width = DisplayUtils.dip2px(mContext, 67);
    }

    @Override
    public int getCount() {
        // One more row than there are folders, for the all-photos entry; for example, 3 folders
        // give 4 rows, and row 2 maps to folder index 1.
        return mFolders.size() + 1;
    }

    @Override
    public Folder getItem(int position) {
        if (position == 0) return null;
        return mFolders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

	@Override
	protected void convert(ViewHolder holder,Folder item, int position) {
		ImageView ivDirList = holder.getView(R.id.ivCover);
		TextView tvDirListName = holder.getView(R.id.tvName);
		TextView tvDirPath = holder.getView(R.id.tvPath);
		TextView tvDirNum = holder.getView(R.id.tvCount);
		if (position == 0) {
			tvDirListName.setText("所有照片");
			tvDirPath.setText(DownloadDir.SD);
			tvDirNum.setText(getTotalImageSize() + "张");
			// The "all photos" cover is taken from the first folder, when there is one.
			if (!mFolders.isEmpty()) {
				GlideUtils.loadImage(mContext, "file:///" + mFolders.get(0).cover.path,
						ivDirList, width, width);
			}
		} else {
			Folder dirFolder = getItem(position);
			String name = dirFolder.name;
			String path = dirFolder.cover.path;
			tvDirPath.setText(dirFolder.path);
			tvDirListName.setText(name);
			tvDirNum.setText(dirFolder.images.size() + "张");
			GlideUtils.loadImage(mContext, "file:///" + path,
					ivDirList, width, width);
		}

	}
    /**
     * Sum of image counts across all folders; 0 when the list is null or empty.
     */
    private int getTotalImageSize() {
        int result = 0;
        if (mFolders != null && mFolders.size() > 0) {
            for (Folder f : mFolders) {
                result += f.images.size();
            }
        }
        return result;
    }
}
