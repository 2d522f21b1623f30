/*
 * RecyclerView adapter over a list of local image paths or URLs. Blank entries draw an add tile
 * that posts AddPicEvent on the default EventBus. Other entries show the picture and a delete
 * button that posts DelPicEvent with the bound position. The adapter never changes mDatas itself;
 * it reads the list it was given in the constructor by reference. An optional OnItemClickLitener
 * receives whole-row clicks.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;

import org.jsoup.helper.StringUtil;

/**
 * Grid of picked images. An entry for which StringUtil.isBlank(item) holds is drawn as the add
 * tile instead of a picture.
 */
public class AddPicAdapter extends RecyclerView.Adapter<AddPicAdapter.ViewHolder> {

    private List<String> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Target image size in pixels, 80dp converted for the screen density; used as both width and
     * height for every picture.
     */
    private int picWidth;


    public AddPicAdapter(Context context, List<String> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
        picWidth = DisplayUtils.dip2px(mContext, 80);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_add_pic, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Child views are looked up once per holder here, so binding never calls findViewById.
        viewHolder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        viewHolder.llAddPic = (LinearLayout) view.findViewById(R.id.ll_add_pic);
        return viewHolder;
    }

    /**
     * 自定义的item点击的回调接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickLitener is called; rows bound while it is null get no row
     * click listener.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        String item = mDatas.get(position);
        if (StringUtil.isBlank(item)) {
            viewHolder.llAddPic.setVisibility(View.VISIBLE);
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.GONE);
            //add image
            viewHolder.llAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.AddPicEvent());
                }
            });
        } else {
            viewHolder.llAddPic.setVisibility(View.GONE);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            //show picture
            File file = new File(item);
            // Existing local files load by path. Otherwise only strings starting with http load,
            // through CommonValue.getImageUrl, which is given the picWidth box. Any other value
            // loads nothing into ivPic.
            if (file.exists()) {
                GlideUtils.loadImage(mContext, item, viewHolder.ivPic, picWidth, picWidth);
            } else {
                if (item.startsWith("http")) {
                    GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item, picWidth, picWidth), viewHolder.ivPic, picWidth, picWidth);
                }
            }
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
        }
        //delete image
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time, not a position looked up at click
                // time.
                EventBus.getDefault().post(new Event.DelPicEvent(position));
            }
        });

        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the row's root view and the position captured when the
                    // row was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    /**
     * Its fields are filled by onCreateViewHolder, not by the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic, ivDelete;
        LinearLayout llAddPic;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}
