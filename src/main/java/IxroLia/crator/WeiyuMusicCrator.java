/*
 * Builds list rows for audio items from the weiyu_item2 layout, showing title, author, album, a
 * cover and a play/stop button tied to the app-wide PlayService. Each holder's setData runs the
 * base binding first and then reads the weiyu item. Whether this row is the service's current
 * track is worked out at bind time. That result decides the button icon and what a click does:
 * toggle the current track, or stop the running one and start this item.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuContentHolder;

import UmModel.XmMusic;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;

import me.quavitor.act.www.service.PlayService;

/**
 * 音频
 *
 */
public class WeiyuMusicCrator extends AbsMyCrator {

    private DataManager dataManger;
    private Activity ctx;

    /**
     * init receives the row layout before the fields are stored; the DataManager kept here is
     * later handed to every holder.
     */
    public WeiyuMusicCrator(Activity ctx, DataManager dataManager) {
        super();
        this.init(ctx, R.layout.weiyu_item2);
        this.ctx = ctx;
        this.dataManger = dataManager;
    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        // Each holder gets the DataManager so a click can pass dataManger.weiyuListType on to the
        // play service.
        return new WeiyuMusicHolder(ctx, dataManger);
    }

    class WeiyuMusicHolder extends WeiyuContentHolder {

        SimpleDraweeView ivMusicCover;
        ImageView ivPlay;

        TextView tvMusicName;
        TextView tvMusicAuthor;
        TextView tvMusicAlbum;

        RelativeLayout rlPlay;

        /**
         * Pixel side of the square cover, set once per holder in findViews.
         */
        int coverWidth;

        public WeiyuMusicHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);

            ivMusicCover = (SimpleDraweeView) convertView.findViewById(R.id.ivMusicCover);
            ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);

            tvMusicName = (TextView) convertView.findViewById(R.id.tvMusicName);
            tvMusicAuthor = (TextView) convertView.findViewById(R.id.tvMusicAuthor);
            tvMusicAlbum = (TextView) convertView.findViewById(R.id.tvMusicAlbum);

            rlPlay = (RelativeLayout) convertView.findViewById(R.id.rlPlay);

            // 66 dp is converted by DensityUtil to pixels and used as both width and height of the
            // cover load request.
            coverWidth = DensityUtil.dip2px(ctx, 66.0F);
        }

        @Override
        public void setData(Object data, View convertView, final int position) {
            super.setData(data, convertView, position);

            // A null XmMusic leaves all audio views untouched. Blank text fields are shown as
            // empty text.
            final XmMusic xmMusic = weiyu.getXmMusic();
            if (xmMusic != null) {
                tvMusicName.setText(StringUtil.isNotBlank(xmMusic.title) ? xmMusic.title : "");

                // The prefix depends on weiyu.type: type 6 gets "主播:" and any other type gets
                // "演唱者:". Neither prefix is shown when the author is blank.
                tvMusicAuthor.setText(StringUtil.isNotBlank(xmMusic.author) ? (weiyu.type == 6 ? "主播:" : "演唱者:") + xmMusic.author : "");

                tvMusicAlbum.setText(StringUtil.isNotBlank(xmMusic.album_name) ? "专辑:" + xmMusic.album_name : "");

                // A blank cover skips loading, so the image view is not changed by this bind.
                if (StringUtil.isNotBlank(xmMusic.cover))
                    ImageLoadUtil.loadImage(xmMusic.cover, ivMusicCover, coverWidth, coverWidth);

                // This is computed once per bind and captured by the click listener, so it
                // reflects the service state when the row was last bound.
                final boolean isCurrentMusic = AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(xmMusic.src);
                // status 3: this music is currently playing
                weiyu.isPlay = (isCurrentMusic && PlayService.status == 3) ? true : false;

                ivPlay.setImageResource(weiyu.isPlay ? R.drawable.ic_music_stop : R.drawable.ic_music_play);

                rlPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = 23)
                    public void onClick(View v) {
                        // With no play service, a click changes neither playback nor the icon.
                        if (AppApplication.appContext.getPlayService() != null) {
                            if (isCurrentMusic) {
                                // For this row's own track, a status above 1 calls doPP; a status
                                // of 1 or below calls doPlay.
                                if (PlayService.status > 1) {
                                    AppApplication.appContext.mPlayService.doPP();
                                } else {
                                    AppApplication.appContext.mPlayService.doPlay();
                                }
                            } else {
                                // For a different track, a running player (status above 1) is
                                // stopped first. Then this item starts with its list position and
                                // the list type.
                                if (PlayService.status > 1)
                                    AppApplication.appContext.mPlayService.doStop();

                                AppApplication.appContext.mPlayService.playOneMusic(weiyu, position, dataManger.weiyuListType);
                            }

                            // The icon is flipped locally rather than re-read from the service;
                            // for example, isPlay true becomes false and shows ic_music_play.
                            weiyu.isPlay = !weiyu.isPlay;
                            ivPlay.setImageResource(weiyu.isPlay ? R.drawable.ic_music_stop : R.drawable.ic_music_play);
                        }
                    }
                });
            }
        }
    }

}
