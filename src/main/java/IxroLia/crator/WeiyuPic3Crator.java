/*
 * Builds rows for posts with three pictures from weiyu_item6 as square covers of the base holder's
 * width. Each non-blank entry is loaded through CommonValue.getImageUrl with that width. A tap
 * opens PicBrowserActivity at the tapped index with the full list. A long press gives the URL to a
 * PicCoverActionUtils that is shared across holders, created lazily and cleared in onFinish.
 */
package IxroLia.crator;

import PubStatic.CommonValue;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuContentHolder;

import UmInterface.DoActionCallback;

import UmModel.Weiyu;

import PrideVel.ImageLoadUtil;
import PrideVel.PicCoverActionUtils;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.PicBrowserActivity;

/**
 * 三图
 *
 */
public class WeiyuPic3Crator extends AbsMyCrator implements DoActionCallback{

    private DataManager dataManger;
    /**
     * One helper per creator, shared by all its holders; null until the first long press and again
     * after onFinish.
     */
    private PicCoverActionUtils picCoverActionUtils;
    private Activity ctx;

    public WeiyuPic3Crator(Activity ctx, DataManager dataManager) {
        super();
        this.init(ctx, R.layout.weiyu_item6);
        this.ctx = ctx;
        this.dataManger = dataManager;
    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuPicHolder(ctx, dataManger);
    }

    class WeiyuPicHolder extends WeiyuContentHolder{
        SimpleDraweeView ivCover1;
        SimpleDraweeView ivCover2;
        SimpleDraweeView ivCover3;

        public WeiyuPicHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);

            ivCover1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover1);
            ivCover2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover2);
            ivCover3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover3);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            super.setData(data, convertView, position);

            // Fewer than three images leaves the three covers and their listeners unchanged; a
            // list of four or more shows only the first three here.
            if(weiyu.images.size() >= 3){
                // All three covers get the same width × width size, so they sit as equal squares
                // in the linear row.
                ivCover1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                ivCover2.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                ivCover3.setLayoutParams(new LinearLayout.LayoutParams(width, width));

                // Each slot loads only when its entry is not blank, using a URL sized to the
                // cover's pixel width. The click and long-press listeners below are set
                // regardless.
                if(StringUtil.isNotBlank(weiyu.images.get(0))){
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(0), width, width), ivCover1);
                }

                if(StringUtil.isNotBlank(weiyu.images.get(1))){
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(1), width, width), ivCover2);
                }

                if(StringUtil.isNotBlank(weiyu.images.get(2))){
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(2), width, width), ivCover3);
                }

                // Each listener reads the holder's current weiyu at event time, so after the
                // holder is rebound it acts on the new item.
                ivCover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPicActivity(weiyu, 0);
                    }
                });
                ivCover1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The long press returns true below, which consumes the gesture so the tap
                        // handler does not also run.
                        doShare(view, weiyu.images.get(0));

                        return true;
                    }
                });

                ivCover2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPicActivity(weiyu, 1);
                    }
                });
                ivCover2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        doShare(view, weiyu.images.get(1));

                        return true;
                    }
                });

                ivCover3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 2 is the third picture; the browser receives the whole list and
                        // opens at that position.
                        toPicActivity(weiyu, 2);
                    }
                });
                ivCover3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        doShare(view, weiyu.images.get(2));

                        return true;
                    }
                });

            }
        }

        /**
         * Lazily builds the shared helper with the creator's activity; every holder of this
         * creator reuses the same instance.
         */
        public void doShare(View view, String url){
            if(picCoverActionUtils == null)
                picCoverActionUtils = new PicCoverActionUtils(ctx);

            picCoverActionUtils.doAction(view, url);
        }

        public void toPicActivity(Weiyu weiyu, int position){
            // mContext comes from the base holder; the index matches the order of weiyu.images.
            PicBrowserActivity.toArticlePicActivity(mContext, weiyu.images, position);
        }
    }

    @Override
    public void onFinish() {
        // Clearing the helper makes the next long press create a fresh one.
        picCoverActionUtils = null;
    }
}
