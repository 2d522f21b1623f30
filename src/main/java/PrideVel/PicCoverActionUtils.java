package PrideVel;

import android.content.Context;
import android.view.View;

import UmInterface.DoActionCallback;

/**
 * 图片长按的更多操作 (保存图片、收藏/取消收藏、设为壁纸): hands on to the current
 * me.quavitor.act.www.helper.PicCoverActionUtils.
 */
public class PicCoverActionUtils {

    private final me.quavitor.act.www.helper.PicCoverActionUtils mHelper;

    public PicCoverActionUtils(Context context) {
        // No id, type 0 and position 0.
        this(context, 0, 0, 0);
    }

    /**
     * @param type 1: 我的图集 (offers 取消收藏)
     */
    public PicCoverActionUtils(Context context, int type) {
        this(context, 0, type, 0);
    }

    /**
     * A picture of the user's own collection: id is its collection id, offered for 取消收藏.
     */
    public PicCoverActionUtils(Context context, int id, int position) {
        // type is fixed at 1 here, so this form always offers removing the picture; id and
        // position are passed along.
        this(context, id, 1, position);
    }

    private PicCoverActionUtils(Context context, int id, int type, int position) {
        mHelper = new me.quavitor.act.www.helper.PicCoverActionUtils(context, id, type, position);
    }

    public void doAction(View view, String imageUrl) {
        mHelper.doAction(view, imageUrl);
    }

    public void setDoActionCallback(final DoActionCallback callback) {
        // The UmInterface callback is wrapped in the helper's own callback type. A null callback
        // clears the helper's callback instead of being wrapped.
        mHelper.setDoActionCallback(callback == null ? null : new me.quavitor.act.www.helper.PicCoverActionUtils.DoActionCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
