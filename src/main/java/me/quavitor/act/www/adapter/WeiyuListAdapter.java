/*
 * Sets up a multi-type list adapter for item lists by registering seven item delegates. Each
 * delegate gets the same context, type value and shared data list. The adapter then picks a
 * delegate for each item by asking each one whether it handles that item.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

import me.quavitor.act.www.adapter.delegate.WeiyuArticleDelagate;
import me.quavitor.act.www.adapter.delegate.WeiyuBookDelagate;
import me.quavitor.act.www.adapter.delegate.WeiyuCommentDelagate;
import me.quavitor.act.www.adapter.delegate.WeiyuContentDelagate;
import me.quavitor.act.www.adapter.delegate.WeiyuMusicDelagate;
import me.quavitor.act.www.adapter.delegate.WeiyuPicDelagate;
import me.quavitor.act.www.adapter.delegate.WeiyuVideoDelagate;

public class WeiyuListAdapter extends MultiItemTypeAdapter {
    /**
     * Public item-kind codes numbered 1 to 8, one per name.
     */
    public static final int WEIYU_CONTENT = 1;
    public static final int WEIYU_PIC = 2;
    public static final int WEIYU_MUSIC = 3;
    public static final int WEIYU_ARTICLE = 4;
    public static final int WEIYU_BOOK = 5;
    public static final int WEIYU_RADIO = 6;
    public static final int WEIYU_VIDEO = 7;
    public static final int WEIYU_COMMENT = 8;

    public WeiyuListAdapter(Context context, List datas, int type) {
        super(context, datas);
        // mContext is used instead of the constructor argument; the superclass stores it on the
        // line above. All seven delegates share the same datas reference.
        addItemViewDelegate(new WeiyuContentDelagate(mContext, type, datas));
        addItemViewDelegate(new WeiyuPicDelagate(mContext, type, datas));
        addItemViewDelegate(new WeiyuMusicDelagate(mContext, type, datas));
        addItemViewDelegate(new WeiyuBookDelagate(mContext, type, datas));
        addItemViewDelegate(new WeiyuArticleDelagate(mContext, type, datas));
        addItemViewDelegate(new WeiyuVideoDelagate(mContext, type, datas));
        addItemViewDelegate(new WeiyuCommentDelagate(mContext, type, datas));
    }
}
