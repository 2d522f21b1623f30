/*
 * Callback that receives one page of friends as UserInfo objects.
 */
package me.quavitor.act.www.mvp.friend;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

import java.util.List;

public interface FriendView extends BaseView {
    public void showData(List<UserInfo> userInfos);
}
