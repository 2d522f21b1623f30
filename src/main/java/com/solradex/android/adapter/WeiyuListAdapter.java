/*
 * List adapter for feed items of several kinds, built by registering one item-view delegate per
 * supported kind. Each delegate receives the adapter's context, the adapterFrom value and the same
 * data list, so it reads the same items the adapter shows.
 */
package com.solradex.android.adapter;

import android.content.Context;

import com.solradex.android.adapter.delegate.WeiyuArticleDelagate;
import com.solradex.android.adapter.delegate.WeiyuCommentDelagate;
import com.solradex.android.adapter.delegate.WeiyuContentDelagate;
import com.solradex.android.adapter.delegate.WeiyuMusicDelagate;
import com.solradex.android.adapter.delegate.WeiyuPicDelagate;
import com.solradex.android.adapter.delegate.WeiyuVideoDelagate;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

public class WeiyuListAdapter extends MultiItemTypeAdapter {
    /**
     * Item kind codes 1 to 8. The constructor registers delegates for the content, picture, music,
     * article, video and comment kinds.
     */
    public final static int WEIYU_CONTENT = 1;
    public final static int WEIYU_PIC = 2;
    public final static int WEIYU_MUSIC = 3;
    public final static int WEIYU_ARTICLE = 4;
    public final static int WEIYU_BOOK = 5;
    public final static int WEIYU_RADIO = 6;
    public final static int WEIYU_VIDEO = 7;
    public final static int WEIYU_COMMENT = 8;

    public WeiyuListAdapter(Context context, List mDatas, int adapterFrom) {
        super(context, mDatas);

        // mContext is the base class's field, set by the super call, so the delegates must be
        // created after it.
        addItemViewDelegate(new WeiyuContentDelagate(mContext, adapterFrom, mDatas));
        addItemViewDelegate(new WeiyuPicDelagate(mContext, adapterFrom, mDatas));
        addItemViewDelegate(new WeiyuMusicDelagate(mContext, adapterFrom, mDatas));
        addItemViewDelegate(new WeiyuArticleDelagate(mContext, adapterFrom, mDatas));
        addItemViewDelegate(new WeiyuVideoDelagate(mContext, adapterFrom, mDatas));
        addItemViewDelegate(new WeiyuCommentDelagate(mContext, adapterFrom, mDatas));
    }
}
