/*
 * Builds rows for posts with three or more pictures from weiyu_item7. Three square covers are
 * shown; the third sits inside a wrapper that also carries a count of the pictures not shown.
 * Sizes come from the base holder's width, and each non-blank entry loads through a sized URL. A
 * tap opens PicBrowserActivity with the full list at the tapped index. A long press hands the URL
 * to a PicCoverActionUtils shared by all holders, created on first use and cleared in onFinish.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.PicBrowserActivity;

public class WeiyuPic4Crator extends AbsMyCrator implements DoActionCallback{

    private DataManager dataManger;
    /**
     * Shared across the creator's holders; created on the first long press and set back to null by
     * onFinish.
     */
    private PicCoverActionUtils picCoverActionUtils;
    private Activity ctx;

    public WeiyuPic4Crator(Activity ctx, DataManager dataManager) {
        super();
        this.init(ctx, R.layout.weiyu_item7);
        this.ctx = ctx;
        this.dataManger = dataManager;
    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuPicHolder(ctx, dataManger);
    }

    class WeiyuPicHolder extends WeiyuContentHolder {
        SimpleDraweeView ivCover1;
        SimpleDraweeView ivCover2;
        SimpleDraweeView ivCover3;
        /**
         * Wrapper around the third cover and the count text.
         */
        RelativeLayout rlCover;
        TextView tvCount;

        public WeiyuPicHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);

            ivCover1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover1);
            ivCover2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover2);
            ivCover3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover3);

            tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            rlCover = (RelativeLayout) convertView.findViewById(R.id.rl_cover);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            super.setData(data, convertView, position);

            // Fewer than three images leaves the covers, count and listeners unchanged from the
            // previous bind.
            if(weiyu.images.size() >= 3){
                // The base holder's column field is overwritten with the image count on each bind;
                // the count label below is derived from it.
                column = weiyu.images.size();

                ivCover1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                ivCover2.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                // The third cover takes RelativeLayout params because it sits inside rlCover. The
                // wrapper itself takes LinearLayout params with the same width × width size, so
                // the cover fills it.
                ivCover3.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                rlCover.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                // Blank entries skip loading only; the listeners further down are attached for all
                // three slots.
                if(StringUtil.isNotBlank(weiyu.images.get(0))){
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(0), width, width), ivCover1);
                }

                if(StringUtil.isNotBlank(weiyu.images.get(1))){
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(1), width, width), ivCover2);
                }

                if(StringUtil.isNotBlank(weiyu.images.get(2))){
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(2), width, width), ivCover3);
                }

                // These views are made visible on every qualifying bind, so a holder reused from
                // another row shows them again.
                ivCover2.setVisibility(View.VISIBLE);
                rlCover.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.VISIBLE);
                // The label counts pictures beyond the three shown: 7 images give "+ 4", and
                // exactly 3 images give "+ 0".
                tvCount.setText("+ " + (column - 3));

                // The listeners read the holder's weiyu field when they fire, so they follow the
                // item bound last.
                ivCover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPicActivity(weiyu, 0);
                    }
                });
                ivCover1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        doShare(view, weiyu.images.get(0));

                        // Returning true consumes the long press, so the tap listener is not
                        // triggered as well.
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
                        // Opening at index 2 passes the whole list, so pictures beyond the third
                        // can be reached in the browser.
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
         * The helper is created on first use and then shared by every holder of this creator.
         */
        public void doShare(View view, String url){
            if(picCoverActionUtils == null)
                picCoverActionUtils = new PicCoverActionUtils(ctx);

            picCoverActionUtils.doAction(view, url);
        }

        public void toPicActivity(Weiyu weiyu, int position){
            // mContext comes from the base holder; the position indexes into weiyu.images.
            PicBrowserActivity.toArticlePicActivity(mContext, weiyu.images, position);
        }
    }

    @Override
    public void onFinish() {
        // After this, the next long press builds a new helper.
        picCoverActionUtils = null;
    }
}
