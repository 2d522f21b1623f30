/*
 * Binds a video feed item to a JCVideoPlayerStandard sized to the screen width minus 20dp, at a
 * 3:2 ratio. Play URLs containing weibo.com/tv are resolved on a background thread, which opens
 * the URL and reads the address reached after redirects. The result goes to the holder's Handler,
 * which sets up the player. Each binding increments bindSeq and tags its message with that number,
 * so a result that arrives after the recycled view has been bound again is ignored.
 */
package IxroLia.crator;

import PubStatic.CommonValue;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuContentHolder;

import UmModel.Weiyu;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.net.HttpURLConnection;
import java.net.URL;

import me.quavitor.act.www.R;

import org.apache.commons.lang3.StringUtils;

/*
 * 视频微语适配器
 */
public class WeiyuVideoCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public WeiyuVideoCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.weiyu_item8);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuPicHolder(ctx, dataManger);
    }

    class WeiyuPicHolder extends WeiyuContentHolder {

        JCVideoPlayerStandard videoPlayer;
        int itemWidth; //播放器的宽
        int itemHeight; //播放器的高
        int bindSeq; //当前绑定的序号

        public WeiyuPicHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);
            videoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoPlayer);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            super.setData(data, convertView, position);
            Weiyu weiyu = (Weiyu) data;
            // Captures this binding's number for the thread. Example: binding 3 starts a lookup
            // and the view is rebound as 4 before the lookup finishes; the message then carries
            // arg1 = 3, which differs from 4, so it is dropped.
            final int seq = ++bindSeq;
            final String playurl = weiyu.getFeedArticle().playurl;
            // Example: on a 1080px screen at density 3, 20dp is 60px, giving a width of 1020 and a
            // height of 1020 * 2 / 3 = 680 (integer division).
            itemWidth = DensityUtil.getScreenW(mContext) - DensityUtil.dip2px(mContext, 20);
            itemHeight = itemWidth * 2 / 3;
            if (playurl.contains("weibo.com/tv")) {
                // 后台线程跟随跳转，取得最终的播放地址
                new Thread() {
                    public void run() {
                        Message msg;
                        try {
                            URL url;
                            url = new URL(playurl);
                            HttpURLConnection con
                                    = (HttpURLConnection) url.openConnection();
                            // Asking for the response code forces the request to be sent;
                            // HttpURLConnection follows redirects by default, so getURL then
                            // reports the final address.
                            con.getResponseCode();
                            String finalUrl = con.getURL().toString();
                            msg = handler.obtainMessage(291, seq, 0, finalUrl);
                        } catch (Exception e) {
                            // On any failure the original URL is sent, so the player is still set
                            // up; handleMessage never reads msg.what.
                            msg = handler.obtainMessage(0, seq, 0, playurl);
                        }
                        if (handler != null)
                            handler.sendMessage(msg);
                    }
                }.start();
            } else {
                // Other URLs need no lookup and are set on the player right away, on the calling
                // thread.
                videoPlayer.setUp(playurl
                        , 1, "");
            }

            if (StringUtils.isNotBlank(weiyu.getFeedArticle().cover)) {
                ImageLoadUtil.loadImage(
                        mContext,
                        CommonValue.getImageUrl(weiyu.getFeedArticle().cover, itemWidth, itemHeight),
                        videoPlayer.thumbImageView, itemWidth, itemHeight);
            }
        }

        /**
         * The no-argument Handler constructor binds to the looper of the thread that builds the
         * holder, so handleMessage runs there rather than on the lookup thread.
         */
        public Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // arg1 holds the binding number sent with the message; only the latest binding may
                // set up the player.
                if (msg.arg1 != bindSeq)
                    return;
                videoPlayer.setUp(msg.obj.toString()
                        , 1, "");
            }
        };

    }

}
