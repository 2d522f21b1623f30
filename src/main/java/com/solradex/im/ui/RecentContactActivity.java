/*
 * Lists recent chat contacts loaded by RecentPresenter, with pull-to-refresh turned off. The
 * current user arrives as a JSON extra. Tapping a row opens ImListActivity with that user and the
 * contact as JSON extras. A minimal contact is built from the row when no cached profile exists.
 * Loading starts only when the intent carries extras.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.R;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.presenter.RecentPresenter;

public class RecentContactActivity extends BaseListActivity<RecentPresenter, RecentContactInfo> implements IBaseListView<RecentContactInfo> {
    UserInfo user;

    @Override
    protected void initData() {
        initToolbar("聊天");
        tvEmpty.setText("暂无最近联系人");
        // Refresh is disabled, so the list is filled only by the loadData call below.
        mSwipeRefreshLayout.setEnabled(false);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String userStr = bundle.getString("user");
            if (StringUtils.isNotBlank(userStr)) {
                user = new Gson().fromJson(userStr, UserInfo.class);
            }
            // Called only inside the extras check, so without extras nothing is requested.
            loadData();
        }
    }

    @Override
    protected RecentPresenter createPresenter() {
        return new RecentPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(page);
    }

    @Override
    protected BaseQuickAdapter<RecentContactInfo, BaseViewHolder> getAdapter() {
        // Avatar size in pixels for the image request. On a density-3 screen, 45dp gives 135px.
        int width = DisplayUtils.dip2px(mContext, 45);
        BaseQuickAdapter adapter = new BaseQuickAdapter<RecentContactInfo, BaseViewHolder>(R.layout.item_recent, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, final RecentContactInfo item) {
                System.out.println(new Gson().toJson(item));
                LinearLayout llMain = (LinearLayout) helper.getView(R.id.llMain);
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows whose uid is 0 or negative are not clickable targets.
                        if (item.uid > 0) {
                            Intent intent = new Intent(mContext, ImListActivity.class);
                            intent.putExtra("user", new Gson().toJson(user));
                            // A cached profile is preferred. The fallback carries only uid and
                            // avatar, so the chat screen gets no name for that contact.
                            UserInfo userInfo =  UserInfoDataManager.getUserPageInfo(item.uid);
                            if(userInfo ==null){
                                userInfo = new UserInfo();
                                userInfo.uid = item.uid;
                                userInfo.userHead = item.avatar;
                            }
                            intent.putExtra("touser",new Gson().toJson(userInfo));
                            startActivity(intent);
                        }
                    }
                });


                ImageView imageView = helper.getView(R.id.ivAvatar);
                // Requests the avatar at width by width pixels, matching the 45dp computed above.
                GlideUtils.loadImage(mContext, BaseCommonValue.getImageUrl(item.avatar, width, width), imageView, 2);
                helper.setText(R.id.tvContent, item.msg);
                // createtime is formatted for display by DateTimeUtils.getStandardDate.
                helper.setText(R.id.tvDate, DateTimeUtils.getStandardDate(item.createtime));
                // The name is set only when it is non-blank.
                if (StringUtils.isNotBlank(item.name))
                    helper.setText(R.id.tvName, item.name);
            }

        };
        return adapter;
    }
}
