/*
 * Shows a two-item action menu for one post: copy its text, then either delete the post when the
 * current user wrote it or report it otherwise. Choices go to WeiyuOptionPresenter, which reports
 * back through the WeiyuOptionView callbacks. A successful delete is broadcast on EventBus, and a
 * successful report is confirmed with a toast.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.mvp.weiyu.WeiyuOptionPresenter;
import me.quavitor.act.www.mvp.weiyu.WeiyuOptionView;

/**
 * 微语更多操作助手
 */

public class WeiyuMoreHelper implements WeiyuOptionView {
    WeiyuOptionPresenter weiyuOptionPresenter;

    Weiyu mWeiyu;
    Context mContext;

    public WeiyuMoreHelper(Context context, Weiyu weiyu){
        mContext=context;
        mWeiyu=weiyu;
        weiyuOptionPresenter =new WeiyuOptionPresenter(this);
    }

    /**
     * 显示更多操作
     */
    public void showMoreOptions(){
        List<String> items=new ArrayList<>();
        items.add("复制");

        // Ownership is decided once, when the menu opens, by comparing the logged-in uid with the
        // post author's uid. It fixes both the second label and its action.
        final boolean isMe=UserInfoDataManager.getUserInfo().uid==mWeiyu.user.uid;
        items.add(isMe?"删除":"举报");
        new MaterialDialog.Builder(mContext)
                .items(items)
                .itemsColor(ContextCompat.getColor(mContext,R.color.main_text_color))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Positions match the list order: 0 is always copy and 1 is delete or
                        // report, so reordering the items means changing these cases.
                        switch (position){
                            case 0:
                                dialog.dismiss();
                                StringUtils.copy(mWeiyu.content,mContext);
                                break;
                            case 1:
                                dialog.dismiss();
                                if (isMe){
                                    weiyuOptionPresenter.delMyWy(mWeiyu.id);
                                }else {
                                    // A report sends the author's uid, the post id and 0 as the
                                    // last argument.
                                    weiyuOptionPresenter.reportWy(mWeiyu.user.uid,mWeiyu.id,0);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void delSuccess() {
        /**
         *删除微语
         */
        EventBus.getDefault().post(new Event.DelWeiyu(mWeiyu));
    }

    @Override
    public void reportSuccess() {
        ToastUtil.showToast(mContext,"已收到你的举报，非常感谢！");
    }
}
