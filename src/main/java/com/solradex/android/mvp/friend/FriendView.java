/*
 * View contract for showing a list of UserInfo records as friends.
 */
package com.solradex.android.mvp.friend;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

import java.util.List;

public interface FriendView extends BaseView {
    void showData(List<UserInfo> userInfoList);
}
