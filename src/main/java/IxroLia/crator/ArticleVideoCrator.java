/*
 * Renders one voice entry, given as an HTML fragment string with an mpvoice element, and lets the
 * user start, pause or switch playback through the application's PlayService. setData uses Jsoup
 * to read the element's name, play_length, from and voice_encode_fileid attributes, builds the
 * audio source address from the file id, and shows the name and origin text. Play state comes from
 * the static PlayService.status and the service's playUrl. As a result, the icon and the click
 * behaviour depend on whichever voice the single shared service currently holds.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import PrideVel.NumberUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import me.quavitor.act.www.service.PlayService;

/**
 * Article voice item
 */
public class ArticleVideoCrator extends AbsMyCrator {

    DataManager dataManager;

    public ArticleVideoCrator(Activity act, DataManager dataManager) {
        this.init(act, R.layout.listitem_article_video);
        this.dataManager = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleContentHolder();
    }

    class ArticleContentHolder extends MyBaseViewHolder {

        TextView tvMusicName;
        TextView tvMusicAuthor;
        ImageView ivPlay;

        @Override
        public void findViews(View convertView) {
            tvMusicName = (TextView) convertView.findViewById(R.id.tvMusicName);
            tvMusicAuthor = (TextView) convertView.findViewById(R.id.tvMusicAuthor);
            ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            if (obj instanceof String) {
                Document doc = Jsoup.parse(obj.toString());
                // Jsoup returns an empty string for a missing element or attribute, so absent
                // fields show as empty text instead of failing.
                final String name = doc.select("mpvoice").attr("name");
                String play_length = doc.select("mpvoice").attr("play_length");
                long time = 0;
                // An empty or non-numeric play_length throws here and the exception is swallowed,
                // leaving time at 0 so no duration is shown.
                try {
                    time = Long.valueOf(play_length);
                } catch (Exception e) {

                }
                String formatTime = "";
                if (time > 0) {
                    // The value is divided by 1000 before formatting; a play_length of 125000, for
                    // example, passes 125 to formatTimeString.
                    formatTime = NumberUtil.formatTimeString(time / 1000);
                }
                final String from = doc.select("mpvoice").attr("from");
                String voice_encode_fileid = doc.select("mpvoice").attr("voice_encode_fileid");
                // This string also identifies the voice: it is compared with the service's playUrl
                // to decide whether this row is the one loaded.
                final String src = "https://res.wx.qq.com/voice/getvoice?mediaid=" + voice_encode_fileid;

                tvMusicName.setText(name);
                if (StringUtil.isNotBlank(formatTime)) {
                    tvMusicAuthor.setText("来自：" + from + "  时长：" + formatTime);
                } else {
                    tvMusicAuthor.setText("来自：" + from);
                }

                // The pause icon appears only when a service exists, it holds this exact src, and
                // status equals 3; every other case shows the play icon.
                ivPlay.setImageResource(AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(src) && PlayService.status == 3 ?
                        R.drawable.icon_pause : R.drawable.icon_play);

                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no service the tap does nothing. For the loaded src, a status above
                        // 1 sets the icon (pause when status is 2, play otherwise) and calls doPP,
                        // while a lower status calls doPlay. For a different src, a status above 1
                        // first calls doStop, and then playMusic loads this voice.
                        if (AppApplication.appContext.getPlayService() != null) {
                            if (AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(src)) {
                                if (PlayService.status > 1) {
                                    if (PlayService.status == 2) {
                                        ivPlay.setImageResource(R.drawable.icon_pause);
                                    } else {
                                        ivPlay.setImageResource(R.drawable.icon_play);
                                    }
                                    AppApplication.appContext.mPlayService.doPP();
                                } else {
                                    AppApplication.appContext.mPlayService.doPlay();
                                    ivPlay.setImageResource(R.drawable.icon_pause);
                                }
                            } else {
                                if (PlayService.status > 1) {
                                    AppApplication.appContext.mPlayService.doStop();
                                }
                                AppApplication.appContext.mPlayService.playMusic(src, name, from);
                                ivPlay.setImageResource(R.drawable.icon_pause);
                            }
                        }
                    }
                });
            }

        }
    }
}
