/*
 * Extends the profile editor, changing only when the picker opens and what follows a successful
 * save.
 */
package me.quavitor.act.www.mine;

import PrideVel.PrefsUtil;

import PubStatic.Event;

import UmModel.UserBean;

import com.solradex.common.data.UserInfoDataManager;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.ui.user.ModifyUserInfoActivity;

/**
 * 中期版本的“修改封面”（点动态页顶部的封面打开）：当前的资料页，一打开就选封面图。
 * 新封面存好后也写进旧版的用户资料（PrefsUtil），并发 UpdateUserCover 让旧列表换上新封面。
 */
public class ModifyUserCoverActivity extends ModifyUserInfoActivity {

    @Override
    protected void initEvent() {
        super.initEvent();
        // Runs after the base events are set, so the picker opens together with the screen.
        toSelectPic(2);
    }

    @Override
    public void updateSuccess(String msg) {
        // The base handling runs first. The cover is then copied from UserInfoDataManager, not
        // taken from msg.
        super.updateSuccess(msg);
        UserBean userBean = PrefsUtil.getUserInfo(mContext);
        userBean.userCover = UserInfoDataManager.getUserInfo().userCover;
        PrefsUtil.saveUserInfo(mContext, userBean);
        // Posted after the preferences are saved, so a subscriber reading PrefsUtil already sees
        // the new cover.
        EventBus.getDefault().post(new Event.UpdateUserCover());
    }
}
