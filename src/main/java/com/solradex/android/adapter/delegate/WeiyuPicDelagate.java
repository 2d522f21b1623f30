/*
 * Binds image rows of itemType 2 into a nine-grid. It sizes the grid from the screen width and
 * image count, renders at most nine thumbnails, and builds a Transferee config so that tapping a
 * thumbnail opens a full-screen viewer at that index. Long-pressing an image in the viewer opens
 * an ActionMoreDialog for that image's URL. The dialog is held in a field shared by all rows and
 * is cleared on dismiss.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.android.R;
import com.solradex.android.dialog.ActionMoreDialog;
import com.solradex.android.model.Weiyu;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.views.ImageNineGridView;
import com.solradex.common.views.MultiImageView;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class WeiyuPicDelagate extends WeiyuContentDelagate {
    /**
     * A single image is shown at two fifths of the screen width, for example 1080*2/5 = 432 px on
     * a 1080 px screen.
     */
    protected int defaultWidth = DisplayUtils.getScreenWidth(mContext) * 2 / 5;
    protected Transferee transferee;

    public WeiyuPicDelagate(Context context, int type, List<Weiyu> list) {
        super(context, type, list);
        // One Transferee per delegate is reused by every row's click listener.
        transferee = Transferee.getDefault(mContext);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_pic;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 2;
    }

    /**
     * This field is shared by all rows. It is nulled on dismiss so that the next long press builds
     * a dialog with the newly pressed image's URL.
     */
    private ActionMoreDialog actionMoreDialog;

    @Override
    public void convert(ViewHolder holder, final Weiyu weiyu, int position) {
        super.convert(holder, weiyu, position);
        // 多图处理 9图内
        ImageNineGridView imageLayout = holder.getView(R.id.imageLayout);
        if (weiyu.images == null || weiyu.images.size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            int imgWidth = 0;
            int imageWidth = 0;
            if (weiyu.images.size() == 1) {
                imgWidth = imageWidth = defaultWidth;
            } else if (weiyu.images.size() >= 2) {
                // Two or four images go in two columns, and any other count of two or more goes in
                // three. page is the gap between columns in dp.
                int pagerSize = (weiyu.images.size() == 2 || weiyu.images.size() == 4) ? 2 : 3;
                int page = 5;
                if (weiyu.images.size() == 4 || weiyu.images.size() == 2) {
                    // Example: on a 1080 px screen where dip2px(25) is 75, each cell is 1005/2 =
                    // 502 px, and the grid width below is 502*2 plus dip2px(5).
                    imageWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 25)) / 2;
                } else {
                    // Three columns subtract dip2px(5*2+20) = dip2px(30). At 1080 px, with 90 px
                    // for that, the cells are 990/3 = 330 px and the grid is 990 plus dip2px(10).
                    imageWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, page * (pagerSize - 1)
                            + 20)) / 3;
                }
                imgWidth = imageWidth * pagerSize + DisplayUtils.dip2px(mContext, page * (pagerSize - 1));
            }
            if (imgWidth > 0) {
                imageLayout.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Lists of ten or more are cut to the first nine for display, but the viewer config
            // below still gets the full list.
            imageLayout.render(weiyu.images.size() < 10 ? weiyu.images : weiyu.images.subList(0, 9), imageWidth, imageWidth);

            final List<String> images = weiyu.images;
            final TransferConfig config = TransferConfig.build()
                    .setSourceImageList(images)
                    .setMissPlaceHolder(R.drawable.default_pic)
                    .setErrorPlaceHolder(R.drawable.default_pic)
                    .setProgressIndicator(new com.hitomi.tilibrary.style.progress.ProgressPieIndicator())
                    .setIndexIndicator(new NumberIndexIndicator())
                    .setJustLoadHitImage(true)
                    .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                        @Override
                        public void onLongClick(ImageView imageView, int pos) {
                            if (actionMoreDialog == null) {
                                // The dialog is created with the URL at the long-pressed index.
                                // While it exists, a later long press only shows it again if it is
                                // hidden.
                                actionMoreDialog = new ActionMoreDialog(mContext, images.get(pos));
                            }
                            if (!actionMoreDialog.isShowing()) {
                                actionMoreDialog.showDialog();
                                actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        actionMoreDialog = null;
                                    }
                                });
                            }
                        }
                    }).create();
            // The viewer is given one origin view per source image. When the grid holds fewer
            // views than there are images, the last view is repeated until the counts match.
            final List<ImageView> imageViews = imageLayout.getImageViews();
            if (imageViews.size() < images.size()) {
                // pad with the last view so there is one view per image
                while (imageViews.size() < images.size()) {
                    imageViews.add(imageViews.get(imageViews.size() - 1));
                }
            }
            config.setOriginImageList(imageViews);
            imageLayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position is the index of the tapped thumbnail within the rendered first
                    // nine, so it maps directly onto the full image list.
                    config.setNowThumbnailIndex(position);
                    transferee.apply(config).show();
                }
            });
        }
    }

}
