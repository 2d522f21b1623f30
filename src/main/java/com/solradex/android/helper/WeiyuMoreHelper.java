/*
 * Shows a two-item action menu for one post: copy its text, then delete it when it belongs to the
 * signed-in user or report it otherwise. It is the view for an option presenter, which reports
 * results back through delSuccess and reportSuccess. A deletion is posted as a DelWeiyu event on
 * the default EventBus, and a report is confirmed with a toast.
 */
package com.solradex.android.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.android.R;
import com.solradex.android.common.Event;
import com.solradex.android.model.Weiyu;
import com.solradex.android.mvp.weiyu.WeiyuOptionPresenter;
import com.solradex.android.mvp.weiyu.WeiyuOptionView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WeiyuMoreHelper implements WeiyuOptionView {
    Context mContext;
    Weiyu mWeiyu;
    WeiyuOptionPresenter weiyuOptionPresenter;

    public WeiyuMoreHelper(Context mContext, Weiyu weiyu) {
        this.mContext = mContext;
        this.mWeiyu = weiyu;
        weiyuOptionPresenter = new WeiyuOptionPresenter(this);
    }

    public void showMoreOptions() {
        List<String> moreOptions = new ArrayList<>();
        moreOptions.add("复制");

        // Ownership compares the stored user's uid with the post author's uid; the final local is
        // captured by the callback so it matches the label shown.
        final boolean isMe = UserInfoDataManager.getUserInfo().uid == mWeiyu.user.uid;
        moreOptions.add(isMe ? "删除" : "举报");

        new MaterialDialog.Builder(mContext).items(moreOptions)
                .itemsColor(ContextCompat.getColor(mContext, R.color.main_text_color))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Positions follow the list order: 0 is always copy, and 1 is delete or
                        // report depending on isMe.
                        switch (position) {
                            case 0:
                                dialog.dismiss();
                                StringUtils.copy(mWeiyu.content, mContext);
                                ToastUtil.showToast(mContext, "复制成功！");
                                break;
                            case 1:
                                dialog.dismiss();
                                if (isMe) {
                                    weiyuOptionPresenter.delMyWy(mWeiyu.id);
                                } else {
                                    // Reporting passes the author's uid, the post id and a fixed 0
                                    // as the third argument.
                                    weiyuOptionPresenter.reportWy(mWeiyu.user.uid, mWeiyu.id, 0);
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * The loading and failure callbacks leave the UI unchanged, so only success produces visible
     * feedback.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void delSuccess() {
        // Broadcasts the deleted post so subscribers to DelWeiyu can react; this helper itself
        // shows no toast for deletion.
        EventBus.getDefault().post(new Event.DelWeiyu(mWeiyu));
    }

    @Override
    public void reportSuccess() {
        ToastUtil.showToast(mContext, "举报成功！");
    }
}
