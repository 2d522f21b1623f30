/*
 * Binds video rows of itemType 7 to a JCVideoPlayerStandard. It sets the stream URL from the feed
 * article and loads the article cover into the player's thumbnail at a fixed width and two-thirds
 * height.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;

import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.Weiyu;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class WeiyuVideoDelagate extends WeiyuContentDelagate {
    private int videoWidth;
    private int videoHeight;

    public WeiyuVideoDelagate(Context context, int type, List<Weiyu> list) {
        super(context, type, list);
        // Width is the screen minus 10 dp on each side. On a 1080 px screen with dip2px(20) = 60
        // that gives 1020 px, and the height is 1020*2/3 = 680 px.
        videoWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 10 * 2);
        videoHeight = videoWidth * 2 / 3;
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
    public void convert(ViewHolder holder, Weiyu weiyu, int position) {
        super.convert(holder, weiyu, position);
        JCVideoPlayerStandard standard = holder.getView(R.id.videoPlayer);
        standard.setUp(weiyu.getFeedArticle().playurl, 1, "");
        // The cover URL goes through CommonValue.getImageUrl with the same target width and height
        // used for the Glide load.
        if (StringUtils.isNotBlank(weiyu.getFeedArticle().cover)) {
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(weiyu.getFeedArticle().cover, videoWidth, videoHeight), standard.thumbImageView, videoWidth, videoHeight);
        }
    }
}
