/*
 * Reads one page of stored messages between the signed-in user and a peer through DaoManager. It
 * passes the list straight to the attached view on the caller's thread.
 */
package com.solradex.im.presenter;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.http.AppPresenter;
import com.solradex.im.model.ChatMsg;

import java.util.List;

public class MsgPresenter  extends AppPresenter<MsgView> {


    public MsgPresenter(MsgView mView) {
        super();
        attachView(mView);
    }

    public void loadData(int toUid, int page) {

        // The local side of the conversation is always the signed-in user, whatever screen calls
        // this.
        int userid = UserInfoDataManager.getUserInfo().uid;
        List<ChatMsg> chatMsgList = DaoManager.getInstance().getChatMsgList(userid,toUid,page);

        mvpView.showData(chatMsgList);
    }

}
