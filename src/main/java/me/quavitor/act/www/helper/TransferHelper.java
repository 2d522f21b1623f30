/*
 * Opens a full-screen viewer for one or more image URLs using the Transferee library, with a
 * long-press menu on each picture. clickPic wraps a single URL and view into one-element lists and
 * hands them to clickPics. clickPics builds a TransferConfig and applies it to the Transferee
 * instance created once for each helper. actionMoreDialog is shared across long presses, which
 * keeps at most one menu open at a time.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.dialog.ActionMoreDialog;

/**
 * 图片浏览帮助类
 */

public class TransferHelper {

    private ActionMoreDialog actionMoreDialog;

    private Transferee transferee;
    private Context mContext;

    public TransferHelper(Context context) {
        mContext=context;
        // One Transferee is bound to the context at construction and reused for every viewer that
        // this helper opens.
        transferee =Transferee.getDefault(mContext);
    }

    /**
     * 浏览单张图片
     * @param url
     */
    public void clickPic(String url, ImageView imageView) {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(url);

        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imageView);

        clickPics(imageUrls,imageViews,0);
    }

    /**
     * 浏览多张图片
     * @param imageUrls
     * @param images
     * @param index
     */
    public void clickPics(final List<String> imageUrls, List<ImageView> images, int index) {
        TransferConfig config = TransferConfig.build()
                .setSourceImageList(imageUrls)
                .setMissPlaceHolder(R.drawable.default_pic)
                .setErrorPlaceHolder(R.drawable.default_pic)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                        // The dialog is built for the URL at the pressed position, and the
                        // isShowing check below stops a second press from reopening it while it is
                        // visible.
                        if (actionMoreDialog == null) {
                            actionMoreDialog = new ActionMoreDialog(mContext, imageUrls.get(pos));
                        }

                        if (!actionMoreDialog.isShowing()) {
                            actionMoreDialog.showDialog();
                            actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Clearing the reference on dismiss makes the next long press
                                    // build a menu for whichever image is pressed then.
                                    actionMoreDialog = null;
                                }
                            });
                        }
                    }
                })
                .create();

        config.setOriginImageList(images);//images是imageview的集合
        transferee.apply(config)
                .show(new Transferee.OnTransfereeStateChangeListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }
}
