package me.quavitor.act.www.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.hitomi.tilibrary.b.a.b_2;
import com.hitomi.tilibrary.b.b.a_2;
import com.hitomi.tilibrary.c.e_2;
import com.hitomi.tilibrary.c.h;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.dialog.ActionMoreDialog;

/**
 * 图片浏览帮助类
 */

public class TransferHelper {

    private ActionMoreDialog actionMoreDialog;

    private h transferee;
    private Context mContext;

    public TransferHelper(Context context) {
        mContext=context;
        // Created once per helper and reused by every clickPics call.
        transferee =h.a(mContext);
    }

    /**
     * 浏览单张图片
     * @param url
     */
    public void clickPic(String url, ImageView imageView) {
        List<String> imageUrls = new ArrayList<>();
        // A single image is wrapped in one-element lists and opened at index 0, keeping the URL
        // and view lists the same length.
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
        e_2 config = e_2.a()
                .a(imageUrls)
                .b(R.drawable.default_pic)
                .c(R.drawable.default_pic)
                .a(new a_2())
                .a(new b_2())
                .a(true)
                .a(new h.a_2() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                        // The dialog is bound to the URL at pos when created. Later long-presses
                        // reuse it until dismiss clears the field.
                        if (actionMoreDialog == null) {
                            actionMoreDialog = new ActionMoreDialog(mContext, imageUrls.get(pos));
                        }

                        // Guards against showing the same dialog twice. The dismiss listener is
                        // only attached when it is actually shown.
                        if (!actionMoreDialog.isShowing()) {
                            actionMoreDialog.showDialog();
                            actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    actionMoreDialog = null;
                                }
                            });
                        }
                    }
                })
                .a();

        config.a(images);//images是imageview的集合
        // The show and dismiss callbacks are empty, so nothing happens here when the viewer opens
        // or closes.
        transferee.a(config)
                .a(new h.b_2() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }
}
