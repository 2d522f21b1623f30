/*
 * Binds items whose itemType is 7 to a video player view. It passes item.article.playurl to the
 * player's setUp and, when a cover exists, loads it into the player's thumbnail at the box size.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.Weiyu;

/**
 * 描述:视频的渲染
 */
public class WeiyuVideoDelagate extends WeiyuContentDelagate {
    //视频左右两边各留10dp的距离
    private int videoWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 20f);
    /**
     * The box keeps a 3:2 ratio: on a 1080px screen at 3x density the width is 1080-60 = 1020 and
     * the height 680.
     */
    private int videoHeight = videoWidth * 2 / 3;

    public WeiyuVideoDelagate(Context context, int weiyuList, List<Weiyu> data) {
        super(context, weiyuList, data);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_video;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 7;
    }

    @Override
    public void convert(ViewHolder holder, Weiyu item, int position) {
        super.convert(holder, item, position);

        JCVideoPlayerStandard videoPlayerStandard = holder.getView(R.id.videoPlayer);
        videoPlayerStandard.setUp(item.article.playurl, 1, "");
        // A blank cover skips the load; otherwise the image is requested at the box's own width
        // and height.
        if(StringUtils.isNotBlank(item.article.cover)){
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.article.cover, videoWidth, videoHeight), videoPlayerStandard.thumbImageView, videoWidth, videoHeight);
        }
    }
}
