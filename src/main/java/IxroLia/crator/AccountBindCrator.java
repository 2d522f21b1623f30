/*
 * Builds account-binding rows: each shows a title and a status label chosen by whether the row's
 * userId is blank, and a click posts a bind or unbind event on the default EventBus instead of
 * acting directly. Row 0 is treated as the phone entry. For any other row, unbinding is posted
 * only when the stored user info shows at least two bound methods, so the last remaining method
 * cannot be removed from this list.
 */
package IxroLia.crator;

import PubStatic.Event;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmHttp.HttpUtil;

import UmModel.AccountBindBean;
import UmModel.UserBean;

import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;

public class AccountBindCrator extends AbsMyCrator {
    /**
     * Separate from the private context in AbsMyCrator, which this class cannot read; the holder's
     * click handler needs it for PrefsUtil.
     */
    private Activity ctx;
    private HttpUtil httpUtil;
    private DataManager dataManger;

    public AccountBindCrator(Activity context, DataManager dataManager) {
        // init must run first so createView has both the layout to inflate and the context to
        // inflate it with.
        init(context, R.layout.listitem_account_bind);
        ctx = context;
        dataManger = dataManager;
        httpUtil = new HttpUtil(context);
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new AccountBindHolder(ctx, dataManger);
    }

    class AccountBindHolder extends MyBaseViewHolder {

        private TextView tvAccount, tvStatus;
        private LinearLayout llMain;

        public AccountBindHolder(Activity context, DataManager dataManager) {
        }

        @Override
        public void findViews(View v) {
            tvAccount = (TextView) v.findViewById(R.id.tvAccount);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            llMain = (LinearLayout) v.findViewById(R.id.llMain);
        }

        @Override
        public void setData(Object obj, View v, final int position) {
            if (obj instanceof AccountBindBean) {
                final AccountBindBean accountBindBean = (AccountBindBean) obj;
                tvAccount.setText(accountBindBean.title);
                // When already bound, position 0 offers changing the phone number instead of
                // unbinding.
                if (position == 0) {
                    tvStatus.setText(StringUtil.isBlank(accountBindBean.userId) ? "绑定" : "更换手机号");
                } else {
                    tvStatus.setText(StringUtil.isBlank(accountBindBean.userId) ? "绑定" : "解绑");
                }

                // The listener captures this row's bean and position; each rebind replaces it, so
                // a recycled row acts on its current data.
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position == 0) { //手机
                            if (StringUtil.isBlank(accountBindBean.userId)) {//绑定
                                EventBus.getDefault().post(new Event.BindUserEvent(position));

                            } else {//解绑
                                EventBus.getDefault().post(new Event.unBindUserEvent(position));

                            }
                        } else { //其它绑定
                            // Counts bound methods from stored user info, not from the list:
                            // userId and qqId both set gives 2, so unbinding proceeds; only
                            // weiboId set gives 1, and the click does nothing.
                            int totalBind = 0;
                            UserBean userBean = PrefsUtil.getUserInfo(ctx);
                            if (StringUtil.isNotBlank(userBean.userId)) {
                                totalBind += 1;
                            }
                            if (StringUtil.isNotBlank(userBean.qqId)) {
                                totalBind += 1;
                            }
                            if (StringUtil.isNotBlank(userBean.weiboId)) {
                                totalBind += 1;
                            }
                            if (StringUtil.isNotBlank(userBean.flymeId)) {
                                totalBind += 1;
                            }
                            // Binding a blank row needs no count check, so it returns before the
                            // minimum is tested.
                            if (StringUtil.isBlank(accountBindBean.userId)) {//绑定
                                EventBus.getDefault().post(new Event.BindUserEvent(position));
                                return;
                            }

                            if (totalBind >= 2) {  //绑定方式至少为2
                                EventBus.getDefault().post(new Event.unBindUserEvent(position));
                            }
                        }
                    }
                });
            }
        }

    }

}
