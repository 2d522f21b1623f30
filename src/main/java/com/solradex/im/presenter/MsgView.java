package com.solradex.im.presenter;

import com.solradex.common.base.BaseView;
import com.solradex.im.model.ChatMsg;

import java.util.List;

public interface MsgView extends BaseView {

    void showData(List<ChatMsg> data);
}
