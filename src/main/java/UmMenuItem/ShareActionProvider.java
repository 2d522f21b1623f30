package UmMenuItem;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;
import android.widget.ImageView;

import PrideVel.DensityUtil;
import me.quavitor.act.www.R;

/**
 * 菜单 "分享": 一个分享图标, 点击交给 setOnClickListener 的监听
 */
public class ShareActionProvider extends ActionProvider {

    private final Context mContext;
    private View mView;
    private View.OnClickListener mListener;

    public ShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.ic_article_share);
        int pad = DensityUtil.dip2px(mContext, 12);
        iv.setPadding(pad, 0, pad, 0);
        iv.setOnClickListener(mListener);
        mView = iv;
        return iv;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
    }
}
