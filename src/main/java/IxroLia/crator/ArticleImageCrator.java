/*
 * Shows article images at the screen width minus 30dp, sized to each image's aspect ratio when its
 * width and height parse as positive integers, otherwise at a height of 0.618 of the width. A tap
 * opens the picture browser with the shared DataManager's images list and the image's pos, and a
 * long press hands the URL to PicCoverActionUtils.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.ArticleImage;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PicCoverActionUtils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.PicBrowserActivity;

public class ArticleImageCrator extends AbsMyCrator {
    private Activity ctx;
    private PicCoverActionUtils picCoverActionUtils;
    private DataManager dataManger;
    /**
     * itemWidth is fixed at construction; itemHeight starts at 0.618 of it.
     */
    private int itemWidth, itemHeight;

    public ArticleImageCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.listitem_article_image);
        ctx = context;
        picCoverActionUtils = new PicCoverActionUtils(context);
        dataManger = dataManager;
        itemWidth = DensityUtil.getScreenW(context) - DensityUtil.dip2px(context, 30);
        // A 1080px screen with 30dp at 90px gives itemWidth 990 and a default itemHeight of 611.
        itemHeight = (int) (itemWidth * 0.618);
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleImageHolder();
    }

    class ArticleImageHolder extends MyBaseViewHolder {
        SimpleDraweeView ivCover;


        @Override
        public void findViews(View v) {
            ivCover = (SimpleDraweeView) v.findViewById(R.id.ivCover);

        }

        @Override
        public void setData(Object obj, View v, int position) {
            if (obj instanceof ArticleImage) {
                final ArticleImage articleImage = (ArticleImage) obj;
                // width and height are strings; a missing or non-numeric value throws, the
                // exception is caught, and itemHeight is left as it was.
                try {
                    int realWidth = Integer.valueOf(articleImage.width);
                    int realHeight = Integer.valueOf(articleImage.height);
                    // Adding 0.0F forces float division: height 400 over width 800 gives 0.5, so
                    // 990 wide becomes 495 high.
                    float scale = realHeight / (realWidth + 0.0F);

                    // keep the image's aspect ratio when its size is known
                    if (realWidth > 0 && realHeight > 0) {
                        // A zero width makes scale infinite, and the guard above keeps that from
                        // reaching the cast.
                        itemHeight = (int) (itemWidth * scale);
                    }
                    System.out.println("itemHeight" + itemHeight);
                } catch (Exception e) {

                }

                ivCover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                ImageLoadUtil.loadImage(articleImage.imgUrl, ivCover, itemWidth, itemHeight);

                ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the shared images list and this image's pos to the browser.
                        PicBrowserActivity.toArticlePicActivity(ctx, dataManger.images, articleImage.pos);
                    }
                });
                ivCover.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        picCoverActionUtils.doAction(view, articleImage.imgUrl);
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });

            }
        }

    }

}
