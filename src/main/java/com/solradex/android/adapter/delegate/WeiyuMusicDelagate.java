/*
 * Binds list rows of itemType 3 that carry an XmMusic to a music card. It fills the title, author
 * and album texts, loads a round cover, and wires a play button to the app-wide PlayService. A row
 * counts as the current track when the service exists and its playUrl equals the music's src. The
 * icon shows stop only when that holds and PlayService.status is 3. A click resumes or toggles the
 * current track, or stops whatever is running and starts this one, then flips weiyu.isPlay and the
 * icon locally.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.android.AppApplication;
import com.solradex.android.R;
import com.solradex.android.model.Weiyu;
import com.solradex.android.model.XmMusic;
import com.solradex.android.service.PlayService;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.CircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class WeiyuMusicDelagate extends WeiyuContentDelagate {

    public WeiyuMusicDelagate(Context context, int type, List<Weiyu> list) {
        super(context, type, list);
        // The cover size is 66 dp in pixels, used for both the Glide target width and height.
        coverWidth = DisplayUtils.dip2px(mContext, 66);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_music;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 3;
    }

    @Override
    public void convert(ViewHolder holder, final Weiyu weiyu, final int position) {
        // The base class binds the shared parts of the row first; the music views below are bound
        // only when getXmMusic() is non-null.
        super.convert(holder, weiyu, position);
        final XmMusic xmusic = weiyu.getXmMusic();
        if (xmusic != null) {
            CircleImageView ivCover = holder.getView(R.id.ivMusicCover);
            final ImageView ivPlay = holder.getView(R.id.ivPlay);
            TextView tvName = holder.getView(R.id.tvMusicName);
            TextView tvAlbum = holder.getView(R.id.tvMusicAlbum);
            TextView tvAuthor = holder.getView(R.id.tvMusicAuthor);
            RelativeLayout rlayout = holder.getView(R.id.rlPlay);
            // Each text is set explicitly, even to empty, because a recycled holder would
            // otherwise keep the previous row's text.
            if (StringUtils.isNotBlank(xmusic.title)) {
                tvName.setText(xmusic.title);
            } else {
                tvName.setText("");
            }
            if (StringUtils.isNotBlank(xmusic.author)) {
                String text = weiyu.itemType == 6 ? "主播:" : "演唱者:";
                tvAuthor.setText(text + xmusic.author);
            } else {
                tvAuthor.setText("");
            }
            if (StringUtils.isNotBlank(xmusic.album_name)) {
                tvAlbum.setText("专辑:" + xmusic.album_name);
            } else {
                tvAlbum.setText("");
            }
            if (StringUtils.isNotBlank(xmusic.cover)) {
                GlideUtils.loadImage(mContext, xmusic.cover, ivCover, coverWidth, coverWidth);
            }

            boolean isTempThisMusic = false;
            if (AppApplication.appContext.getPlayService() != null) {
                if (AppApplication.appContext.mPlayService.playUrl.equals(xmusic.src)) {
                    isTempThisMusic = true;
                } else {
                    isTempThisMusic = false;
                }
            } else {
                isTempThisMusic = false;
            }
            // isPlay is recomputed on every bind from the service rather than read from the model,
            // so a row scrolled back into view matches the current playback.
            weiyu.isPlay = isTempThisMusic && PlayService.status == 3 ? true : false;
            ivPlay.setImageResource(weiyu.isPlay ? R.drawable.ic_music_stop : R.drawable.ic_music_play);
            // This is a final copy for the click listener; it records whether this row was the
            // current track at bind time, not at click time.
            final boolean isThisMusic = isTempThisMusic;
            rlayout.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View view) {
                    if (AppApplication.appContext.getPlayService() != null) {
                        if (isThisMusic) {
                            // For the current track, a status above 1 goes to doPP and any other
                            // status to doPlay. For another track, a status above 1 first stops
                            // playback, then playOneMusic gets the row, its position and
                            // weiyuListType.
                            if (PlayService.status > 1) {
                                AppApplication.appContext.mPlayService.doPP();
                            } else {
                                AppApplication.appContext.mPlayService.doPlay();
                            }
                        } else {
                            if (PlayService.status > 1) {
                                AppApplication.appContext.mPlayService.doStop();
                            }
                            AppApplication.appContext.mPlayService.playOneMusic(weiyu, position, weiyuListType);
                        }
                        // The icon is flipped locally instead of being re-read from the service;
                        // when the service is null, a click does nothing.
                        weiyu.isPlay = !weiyu.isPlay;
                        ivPlay.setImageResource(weiyu.isPlay ? R.drawable.ic_music_stop : R.drawable.ic_music_play);
                    }
                }
            });
        }
    }

}
