/*
 * Opens a full-screen image viewer through the Transferee library, for one image or for a list of
 * images with their thumbnail views, and offers a more-actions dialog on long press. One
 * Transferee instance is created per helper and reconfigured on every call. The long-press dialog
 * is cached in a field and cleared when dismissed, so only one exists at a time.
 */
package com.solradex.android.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.android.R;
import com.solradex.android.dialog.ActionMoreDialog;

import java.util.ArrayList;
import java.util.List;

public class TransferHelper {
    private Context mContext;

    private Transferee transferee;
    private ActionMoreDialog actionMoreDialog;

    public TransferHelper(Context context) {
        this.mContext = context;
        transferee = Transferee.getDefault(this.mContext);
    }

    /**
     * Wraps one image URL and its thumbnail in single-element lists and opens the viewer at index
     * 0.
     */
    public void clickPic(String bigImg, ImageView smallIV) {
        List<String> imgUrls = new ArrayList<>();
        imgUrls.add(bigImg);
        List<ImageView> thumbnails = new ArrayList<>();
        thumbnails.add(smallIV);
        clickPics(imgUrls, thumbnails, 0);
    }

    /**
     * imgUrls and thumbnails are matched by position.
     */
    public void clickPics(final List<String> imgUrls, List<ImageView> thumbnails, int index) {
        TransferConfig transConfig = TransferConfig.build()
                .setSourceImageList(imgUrls)
                .setMissPlaceHolder(R.drawable.default_pic)
                .setErrorPlaceHolder(R.drawable.default_pic)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView image, int position) {
                        // Created for the pressed image only when none is cached; since dismissal
                        // clears the field, each new dialog gets the URL at the current position.
                        if (actionMoreDialog == null) {
                            actionMoreDialog = new ActionMoreDialog(mContext, imgUrls.get(position));
                        }
                        // Stops a second long press from showing the dialog again while it is
                        // already open.
                        if (!actionMoreDialog.isShowing()) {
                            actionMoreDialog.showDialog();
                            actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override public void onDismiss(DialogInterface dialog) {
                                    actionMoreDialog = null;
                                }
                            });
                        }
                    }
                }).create();

        // Thumbnails are set on the built config after create().
        transConfig.setOriginImageList(thumbnails);

        transferee.apply(transConfig)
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
