/*
 * Binds a feed item that shows a single picture: the holder reuses the common content views and
 * the weiyu field of WeiyuContentHolder, then draws the first image as a square cover. Tapping the
 * cover opens the picture browser at image 0. Long-pressing passes the image URL to a
 * PicCoverActionUtils. That helper is shared by every holder this crator creates, is built on the
 * first long press, and is dropped in onFinish.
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

/*
 * 图片微语适配器
 */
public class WeiyuPicCrator extends AbsMyCrator implements DoActionCallback {
    private Activity ctx;
    private DataManager dataManger;

    /**
     * Lives on the crator rather than the holder, so one instance serves all rows; null means it
     * has not been built yet or was released.
     */
    private PicCoverActionUtils picCoverActionUtils;

    public WeiyuPicCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.weiyu_item1);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuPicHolder(ctx, dataManger);
    }

    @Override
    public void onFinish() {
        // Releasing the helper is not final, because doShare rebuilds it on the next long press.
        picCoverActionUtils = null;
    }

    class WeiyuPicHolder extends WeiyuContentHolder {

        SimpleDraweeView ivCover1;


        public WeiyuPicHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);

        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);
            ivCover1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover1);
            // Sizes the cover as a defaultWidth by defaultWidth square; the same value is later
            // passed when building the image URL, so the request matches the view.
            ivCover1.setLayoutParams(new LinearLayout.LayoutParams(
                    defaultWidth, defaultWidth));
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            super.setData(data, convertView, position);
            // Only the first image is used; an item with an empty image list gets no image load
            // and no listeners in this step.
            if (weiyu.images.size() >= 1) {
                // A blank first URL skips the load, but the tap and long-press handlers below are
                // still attached.
                if (StringUtil.isNotBlank(weiyu.images.get(0))) {
                    ImageLoadUtil.loadImage(
                            CommonValue.getImageUrl(weiyu.images.get(0), defaultWidth, defaultWidth),
                            ivCover1);
                }

                ivCover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toPicActivity(weiyu, 0);
                    }
                });
                ivCover1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true marks the long press as consumed, so Android does not
                        // also deliver the click that would open the browser.
                        doShare(view, weiyu.images.get(0));
                        return true;
                    }
                });
            }

        }

        public void doShare(View view, String picUrl) {
            // Lazy creation, so a row that is never long-pressed costs nothing, and the helper is
            // recreated after onFinish has cleared it.
            if (picCoverActionUtils == null) {
                picCoverActionUtils = new PicCoverActionUtils(ctx);
            }
            picCoverActionUtils.doAction(view, picUrl);

        }

        /**
         * Hands the whole image list to the browser and starts at pageindex; setData always passes
         * 0.
         */
        public void toPicActivity(Weiyu weiyu, int pageindex) {
            PicBrowserActivity.toArticlePicActivity(mContext, weiyu.images, pageindex);
        }

    }

}
