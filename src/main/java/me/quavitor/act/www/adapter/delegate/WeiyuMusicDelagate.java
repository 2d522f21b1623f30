/*
 * Renders list items whose itemType is 3 as a music card and wires its play button to the app-wide
 * PlayService. After the superclass binds the shared parts, convert fills title, author, album and
 * cover from item.xmMusic. It decides whether this card is the current track by comparing the
 * service's playUrl with the item's src and checking the static PlayService.status. The result is
 * stored in item.isPlay and picks the play or stop icon. The click listener reuses that match to
 * either toggle the current track or stop it and start this one.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.CircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.XmMusic;
import me.quavitor.act.www.service.PlayService;

/**
 * 描述:声音的渲染
 */
public class WeiyuMusicDelagate extends WeiyuContentDelagate {

    public WeiyuMusicDelagate(Context context, int weiyuList, List<Weiyu> data) {
        super(context, weiyuList, data);
        // The cover is square, so this one pixel size is both width and height when loading it;
        // 66dp is 198px at 3x density.
        coverWidth = DisplayUtils.dip2px(mContext, 66f);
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
    public void convert(ViewHolder holder, final Weiyu item, int position) {
        super.convert(holder, item, position);

        final XmMusic music = item.xmMusic;

        // When xmMusic is null, none of the music views are touched. Blank fields below clear
        // their text views.
        if (music != null) {

            CircleImageView ivCover = holder.getView(R.id.ivMusicCover);
            final ImageView ivPlayStop = holder.getView(R.id.ivPlay);
            TextView musicName = holder.getView(R.id.tvMusicName);
            TextView musicAlbum = holder.getView(R.id.tvMusicAlbum);
            TextView musicAuthor = holder.getView(R.id.tvMusicAuthor);

            RelativeLayout rlPlay = holder.getView(R.id.rlPlay);

            if (StringUtils.isNotBlank(music.title)) {
                musicName.setText(music.title);
            } else {
                musicName.setText("");
            }

            if (StringUtils.isNotBlank(music.author)) {
                musicAuthor.setText((item.itemType == 6 ? "主播:" : "演唱者:") + music.author);
            } else {
                musicAuthor.setText("");
            }

            if (StringUtils.isNotBlank(music.album_name)) {
                musicAlbum.setText("专辑:" + music.album_name);
            } else {
                musicAlbum.setText("");
            }

            if (StringUtils.isNotBlank(music.cover)) {
                //加载音乐封面
                GlideUtils.loadImage(mContext, music.cover, ivCover, coverWidth, coverWidth);
            }

            // A match needs a service and its playUrl equal to this track's src; with no service
            // the card is never the current track.
            boolean isThisMusic = false;
            if(AppApplication.appContext.getPlayService() != null
                    && AppApplication.appContext.mPlayService.playUrl.equals(music.src)){
                isThisMusic = true;
            }
            // Recomputed on every bind, so a recycled view shows stop only when this track matches
            // and status is exactly 3.
            item.isPlay = isThisMusic && PlayService.status == 3;
            ivPlayStop.setImageResource(item.isPlay ? R.drawable.ic_music_stop : R.drawable.ic_music_play);

            // Copied into a final local so the listener can capture it; it is the match as of this
            // bind and is not re-checked on click.
            final boolean finalIsThisMusic = isThisMusic;
            rlPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {
                    if (AppApplication.appContext.getPlayService() != null) {
                        if (finalIsThisMusic) {//如果是同一首,切换播放/暂停
                            if (PlayService.status > 1) {
                                AppApplication.appContext.mPlayService.doPP();
                            } else {
                                AppApplication.appContext.mPlayService.doPlay();
                            }
                        } else {//如果不是同一首,停止当前播放并播放这一首
                            // The service is stopped only when its status is above 1; the item,
                            // its position and the list type then go to playOneMusic.
                            if (PlayService.status > 1) {
                                AppApplication.appContext.mPlayService.doStop();
                            }
                            AppApplication.appContext.mPlayService.playOneMusic(item, position, weiyuListType);
                        }
                        // Flag and icon are flipped locally without reading the service back; the
                        // next bind recomputes them from playUrl and status.
                        item.isPlay = !item.isPlay;
                        ivPlayStop.setImageResource(item.isPlay ? R.drawable.ic_music_stop : R.drawable.ic_music_play);
                    }
                }
            });
        }
    }
}
