/*
 * Opens the more-actions dialog for one long-pressed picture and forwards the dialog's finish
 * signal to the caller's callback. Each doAction builds a new dialog. The callback field is read
 * only when an action ends, so it can be set before or after doAction.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.view.View;

import me.quavitor.act.www.dialog.ActionMoreDialog;

/**
 * 图片长按的操作工具类：弹出更多操作框（保存图片、收藏/取消收藏、设为壁纸），
 * 操作本身由 ActionMoreDialog 里的 SavePicHelper 完成。
 */

public class PicCoverActionUtils {

    public interface DoActionCallback {
        /**
         * 一次操作结束（保存、收藏、取消收藏、设壁纸的结果已出）
         */
        void onFinish();
    }

    private Context mContext;
    private int mId;//收藏图片的id，取消收藏时用
    private int mType;//类型，1：我的图集（显示取消收藏）
    private int mPosition;//在列表中的位置
    /**
     * Replaced on every doAction, so it refers to the last dialog opened.
     */
    private ActionMoreDialog actionMoreDialog;
    private DoActionCallback mDoActionCallback;

    /**
     * The context must be an Activity, as ActionMoreDialog casts it.
     */
    public PicCoverActionUtils(Context context, int id, int type, int position) {
        mContext = context;
        mId = id;
        mType = type;
        mPosition = position;
    }

    /**
     * 弹出更多操作
     * @param anchor 被长按的图片（弹框从底部弹出，不依附于它）
     * @param imageUrl 图片地址
     */
    public void doAction(View anchor, String imageUrl) {
        // Callers set the callback after this call, so the helper asks for it only when an
        // action finishes.
        actionMoreDialog = new ActionMoreDialog(mContext, imageUrl, mId, mType);
        // The wrapper reads mDoActionCallback at finish time and does nothing if none has been
        // set.
        actionMoreDialog.savePicHelper.setDoActionCallback(new DoActionCallback() {
            @Override
            public void onFinish() {
                if (mDoActionCallback != null)
                    mDoActionCallback.onFinish();
            }
        });
        actionMoreDialog.showDialog();
    }

    public void setDoActionCallback(DoActionCallback doActionCallback) {
        mDoActionCallback = doActionCallback;
    }

}
