/*
 * Lays out the images of items whose itemType is 2 and opens a full-screen previewer when one is
 * tapped. convert builds two URL lists: originals for the previewer and sized thumbnails for the
 * grid. A single image is sized from its stored width and height, or falls back to a square. Two
 * or more images get equal square cells in two or three columns. A long-press in the previewer
 * shows one ActionMoreDialog shared by the delegate.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.common.model.QiniuImage;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.views.ImageNineGridView;
import com.solradex.common.views.MultiImageView;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.dialog.ActionMoreDialog;
import me.quavitor.act.www.model.Weiyu;

public class WeiyuPicDelagate extends WeiyuContentDelagate {
    //默认图片宽度,用于没有宽高数据的单张图
    protected int defaultWidth = (int)((DisplayUtils.getScreenWidth(mContext))*0.618);
    //图片预览器
    protected Transferee transferee = Transferee.getDefault(mContext);

    private ActionMoreDialog actionMoreDialog;

    public WeiyuPicDelagate(Context context, int weiyuList, List<Weiyu> data) {
        super(context, weiyuList, data);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_pic;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 2;
    }

    @Override
    public void convert(ViewHolder holder, Weiyu item, int position) {
        super.convert(holder, item, position);
        ImageNineGridView imageNineGridView = holder.getView(R.id.imageLayout);
        //没有图片
        if(item.pics == null || item.pics.size() == 0){
            imageNineGridView.setVisibility(View.GONE);
        }else{
            // Final because the long-press listener reads it by preview index; it keeps every
            // image even when the grid shows only nine.
            final List<String> originalUrls = new ArrayList<>();
            List<String> thumbnailUrls = new ArrayList<>();
            for (QiniuImage img : item.pics) {
                originalUrls.add(img.getUrl());
            }
            //item内部图片的宽度
            int itemWidth = 0;
            //item内部图片的高度
            int itemHeight = 0;
            //item外部自定义宽度
            int itemLayoutWidth = 0;

            //只有一张图,特殊处理
            if(item.pics.size() == 1){
                QiniuImage image = item.pics.get(0);
                //如果本地没有存宽高的数据，则执行默认操作(1:1)
                if(image.width == 0 || image.height == 0){
                    itemWidth = defaultWidth;
                    itemHeight = itemWidth;
                    thumbnailUrls.add(CommonValue.getImageUrl(image.getUrl(), itemWidth, itemWidth));
                    itemLayoutWidth = itemWidth;
                }else {
                    // All bounds are fractions of screen width: on 1080px, 216 is the short-side
                    // floor and 667 the long-side cap.
                    final int maxThumbHeight = (int) ((DisplayUtils.getScreenWidth(mContext)) * 0.20);
                    final int maxHeight = (int) ((DisplayUtils.getScreenWidth(mContext)) * 0.618);
                    final int maxThumbWidth = (int) ((DisplayUtils.getScreenWidth(mContext)) * 0.20);
                    final int maxWidth = (int) ((DisplayUtils.getScreenWidth(mContext)) * 0.618);

                    // Landscape or square: width is capped at maxWidth and height scales. Example
                    // 1200x900 on 1080px gives 900*667/1200 = 500, so the cell is 667x500.
                    if (image.width >= image.height) {
                        int scaledHeight = image.height * maxWidth / image.width;
                        if (scaledHeight < maxThumbHeight) {//大图缩略图，短边最小为屏宽的20%,居中裁剪
                            // Too-flat images keep height maxThumbHeight and are center-cropped.
                            // Example 4000x1000: scaledHeight 166 is under 216, cropWidth
                            // 4000*216/1000 = 864 is capped to 667, giving 667x216.
                            int cropWidth = image.width * maxThumbHeight / image.height;
                            itemWidth = cropWidth <= maxWidth ? cropWidth : maxWidth;
                            itemHeight = maxThumbHeight;
                            thumbnailUrls.add(image.getUrl() + "?imageMogr2/thumbnail/x" +
                                    maxThumbHeight + "/gravity/center/crop/" +
                                    itemWidth + "x/format/webp|imageslim");
                        } else {
                            thumbnailUrls.add(CommonValue.getImageUrl(image.getUrl(), maxWidth, scaledHeight));
                            itemWidth = maxWidth;
                            itemHeight = scaledHeight;
                        }
                    } else {
                        // Portrait: height is capped at maxHeight and width scales. 900x1200 gives
                        // 500, so 500x667; 500x3000 gives 111, under 216, which takes the crop
                        // path.
                        itemWidth = image.width * maxHeight / image.height;
                        if (itemWidth < maxThumbWidth) {//大图缩略图，短边最小为屏宽的20%,居中裁剪
                            // For 500x3000 this is 3000*216/500 = 1296, capped to 667, so the crop
                            // is 216x667.
                            itemHeight = image.height * maxThumbWidth / image.width;
                            if (itemHeight > maxHeight) {
                                itemHeight = maxHeight;
                            }
                            thumbnailUrls.add(image.getUrl() + "?imageMogr2/thumbnail/" +
                                    maxThumbWidth + "x/gravity/center/crop/x" +
                                    itemHeight +
                                    "/format/webp|imageslim");
                            itemWidth = maxThumbWidth;
                        } else {
                            thumbnailUrls.add(CommonValue.getImageUrl(image.getUrl(), itemWidth, maxHeight));
                            itemHeight = maxHeight;
                        }
                    }
                    itemLayoutWidth = itemWidth;
                }
            }else if(item.pics.size() >= 2){

                // Two columns for two or four images, three otherwise.
                int totalRow = (item.pics.size() == 2 || item.pics.size() == 4) ? 2:3;

                //根据图片数量确定ItemWidth
                if(item.pics.size() == 4){//2×2
                    // Both two-column layouts split the screen width minus 25dp in two; at 3x
                    // density on 1080px that is (1080-75)/2 = 502.
                    itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 25)) / 2;
                }else if(item.pics.size() == 2){//1×2
                    itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 25)) / 2;
                }else{//3×3
                    // Three columns leave 20dp plus 5dp per gap: (1080-90)/3 = 330 at 3x density.
                    itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 20 + 5 * (totalRow - 1))) / 3;
                }
                itemHeight = itemWidth;
                // Grid width is the cells plus 5dp gaps, e.g. 330*3+30 = 1020, applied below as
                // the layout width.
                itemLayoutWidth = itemWidth * (totalRow) + DisplayUtils.dip2px(mContext, 5 * (totalRow - 1));
                //外部缩略图样式
                for (QiniuImage image : item.pics) {
                    thumbnailUrls.add(CommonValue.getImageUrl(image.getUrl(), itemWidth, itemHeight));
                }
            }

            // Only the first nine thumbnails are drawn, but the previewer still gets every
            // original.
            imageNineGridView.render(thumbnailUrls.size() < 10 ? thumbnailUrls : thumbnailUrls.subList(0, 9), itemWidth, itemHeight);
            // Layout params are replaced only when a positive width was computed.
            if(itemLayoutWidth > 0){
                imageNineGridView.setLayoutParams(new LinearLayout.LayoutParams(itemLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // Built per bind from this item's originals and held final so the click listener can
            // reuse it with a new start index.
            final TransferConfig config = TransferConfig.build()
                    .setSourceImageList(originalUrls)
                    .setMissPlaceHolder(R.drawable.default_pic)
                    .setErrorPlaceHolder(R.drawable.default_pic)
                    .setProgressIndicator(new com.hitomi.tilibrary.style.progress.ProgressPieIndicator())
                    .setIndexIndicator(new NumberIndexIndicator())
                    .setJustLoadHitImage(true)
                    .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                        @Override
                        public void onLongClick(ImageView imageView, final int pos) {
                            // The dialog takes the URL at the long-pressed index only when first
                            // created; while it exists, later long-presses reuse it.
                            if(actionMoreDialog == null){
                                actionMoreDialog = new ActionMoreDialog(mContext, originalUrls.get(pos));
                            }
                            if(!actionMoreDialog.isShowing()){
                                actionMoreDialog.showDialog();
                                actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Clearing the field on dismiss lets the next long-press
                                        // create a dialog for its own image.
                                        actionMoreDialog = null;
                                    }
                                });
                            }
                        }
                    })
                    .create();
            // The grid's image views become the previewer's origin views, read after render so
            // they belong to this item.
            config.setOriginImageList(Arrays.asList(imageNineGridView.imageViews));

            imageNineGridView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    config.setNowThumbnailIndex(position);
                    transferee.apply(config).show();
                }
            });
        }
    }
}
