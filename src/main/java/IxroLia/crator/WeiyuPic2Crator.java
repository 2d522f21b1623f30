/*
 * Builds rows for posts with two pictures from weiyu_item5. setData sizes both covers as squares
 * of the base holder's width and loads a sized URL for each non-blank entry. A tap opens
 * PicBrowserActivity at that picture's index. A long press passes the picture's URL to one
 * PicCoverActionUtils that all holders of this creator share. That helper is created on the first
 * long press and dropped in onFinish, so a later long press builds a new one.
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
 * 两图
 *
 */
public class WeiyuPic2Crator extends AbsMyCrator implements DoActionCallback {

    private DataManager dataManger;
    /**
     * Shared by every holder this creator makes; it stays null until the first long press.
     */
    private PicCoverActionUtils picCoverActionUtils;
    private Activity ctx;

    public WeiyuPic2Crator(Activity ctx, DataManager dataManager) {
        super();
        this.init(ctx, R.layout.weiyu_item5);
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

        public WeiyuPicHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);

            ivCover1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover1);
            ivCover2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover2);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            super.setData(data, convertView, position);

            // With fewer than two images the cover views, their sizes and listeners are left as
            // they were; extra images beyond two are ignored here.
            if (weiyu.images.size() >= 2) {
                // Both covers become width × width squares, using the width field of the base
                // holder.
                ivCover1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                ivCover2.setLayoutParams(new LinearLayout.LayoutParams(width, width));

                // A blank entry skips loading for that cover; its click and long-press listeners
                // are still set.
                if (StringUtil.isNotBlank(weiyu.images.get(0))) {
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(0), width, width), ivCover1);
                }

                if (StringUtil.isNotBlank(weiyu.images.get(1))) {
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.images.get(1), width, width), ivCover2);
                }

                // The listeners read the holder's weiyu field when they fire, not a copy, so they
                // act on whichever item was bound last.
                ivCover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPicActivity(weiyu, 0);
                    }
                });
                ivCover1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true marks the long press as consumed, so the ordinary click
                        // does not also fire.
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

            }
        }

        /**
         * Creates the shared helper on first use. Because it lives on the creator, a helper made
         * by one holder serves all the others.
         */
        public void doShare(View view, String url) {
            if (picCoverActionUtils == null)
                picCoverActionUtils = new PicCoverActionUtils(ctx);

            picCoverActionUtils.doAction(view, url);
        }

        public void toPicActivity(Weiyu weiyu, int position) {
            // The full image list goes to the browser with the tapped index, using the base
            // holder's mContext.
            PicBrowserActivity.toArticlePicActivity(mContext, weiyu.images, position);
        }
    }

    @Override
    public void onFinish() {
        // Dropping the helper lets the next long press after this point build a new one with the
        // current ctx.
        picCoverActionUtils = null;
    }
}
