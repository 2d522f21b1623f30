/*
 * Binds the header row of a message list: four unread counters and four tappable sections.
 * findViews builds tvNums in counter order, and setData, which acts only on MsgData, pairs
 * msgNums.get(i) with tvNums.get(i), so findViews must run before setData. The dividers depend on
 * how many items the shared DataManager list holds. The notice section opens a user page built
 * from the stored profile, and the comment, Zan and friend sections open OneListActivity with
 * codes 1, 2 and 3 when logged in.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.MsgData;
import UmModel.UserBean;
import UmModel.Weiyu;

import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.OneListActivity;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

public class MsgHeadCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public MsgHeadCrator(Activity ctx, DataManager dataManager) {
        this.init(ctx, R.layout.listitem_msg_header);
        this.ctx = ctx;
        this.dataManger = dataManager;

    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        return new MsgHeadHolder(ctx, dataManger);
    }

    class MsgHeadHolder extends MyBaseViewHolder {

        View bottomLine;
        View bottomLine2;
        TextView tvNum;
        TextView tvNum1;
        TextView tvNum2;
        TextView tvNum3;
        LinearLayout llNotice;
        LinearLayout llFriend;
        LinearLayout llZan;
        LinearLayout llComment;

        public MsgHeadHolder(Activity ctx, DataManager dm) {

        }

        List<TextView> tvNums;

        @Override
        public void findViews(View convertView) {
            llNotice = (LinearLayout) convertView.findViewById(R.id.llNotice);
            llFriend = (LinearLayout) convertView.findViewById(R.id.llFriend);
            llZan = (LinearLayout) convertView.findViewById(R.id.llZan);
            llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
            bottomLine = convertView.findViewById(R.id.bottomLine);
            bottomLine2 = convertView.findViewById(R.id.bottomLine2);
            tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            tvNum2 = (TextView) convertView.findViewById(R.id.tvNum2);
            tvNum1 = (TextView) convertView.findViewById(R.id.tvNum1);
            tvNum3 = (TextView) convertView.findViewById(R.id.tvNum3);
            // The list is rebuilt on each findViews call. Its add order, not the lookup order
            // above, fixes the index each counter answers to: 0 tvNum, 1 tvNum1, 2 tvNum2, 3
            // tvNum3.
            tvNums = new ArrayList<>();
            tvNums.add(tvNum);
            tvNums.add(tvNum1);
            tvNums.add(tvNum2);
            tvNums.add(tvNum3);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            if (data instanceof MsgData) {
                final MsgData msgData = (MsgData) data;

                // msgNums must hold at least four counts. A count of zero or less hides the badge.
                // Otherwise counts above 9 use text size 10 and smaller ones use 12, so 15 shows
                // "15" at 10 and 3 shows "3" at 12.
                for (int i = 0; i < 4; i++) {
                    if (msgData.msgNums.get(i) > 0) {
                        tvNums.get(i).setVisibility(View.VISIBLE);
                        tvNums.get(i).setTextSize(msgData.msgNums.get(i) > 9 ? 10 : 12);
                        tvNums.get(i).setText("" + String.valueOf(msgData.msgNums.get(i)));
                    } else {
                        tvNums.get(i).setVisibility(View.GONE);

                    }
                }



                // The dividers show only when the list holds more than one item; with a single
                // item, size 1, they are hidden.
                if (dataManger.dataList.size() > 1) {
                    bottomLine.setVisibility(View.VISIBLE);
                    bottomLine2.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                    bottomLine2.setVisibility(View.GONE);
                }

                llNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the stored UmInfo JSON is not blank, it supplies the user copied
                        // into the Weiyu. Without it, a fixed fallback with uid 2, a fixed name
                        // and a fixed image is used, and userCover, wyCount and followed stay
                        // unset.
                        String userinfo = PrefsUtil.getString("UmInfo", ctx);
                        Weiyu weiyu = new Weiyu();
                        if (StringUtil.isNotBlank(userinfo)) {
                            Gson gson = new Gson();
                            UserBean bean = gson.fromJson(userinfo, UserBean.class);
                            weiyu.uid = bean.uid;
                            weiyu.userName = bean.userName;
                            weiyu.userHead = bean.userHead;
                            weiyu.userCover = bean.userCover;
                            weiyu.wyCount = bean.wyCount;
                            weiyu.followed = bean.followed;
                        } else {
                            weiyu.uid = 2;
                            weiyu.userName = "星河日记";
                            weiyu.userHead = "http://img.example/appicon.png";
                        }
                        // This call passes from 6 and, unlike the list rows, no position.
                        UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, 6);
                    }
                });

                llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each of the three sections does nothing when SystemUtils.isLogin returns
                        // false.
                        if (SystemUtils.isLogin(ctx)){
                            OneListActivity.toOneListActivity(ctx, 1);
                        }
                    }
                });

                llZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemUtils.isLogin(ctx)){
                            OneListActivity.toOneListActivity(ctx, 2);
                        }
                    }
                });
                llFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemUtils.isLogin(ctx)){
                            OneListActivity.toOneListActivity(ctx, 3);
                        }
                    }
                });


            }
        }


    }
}
