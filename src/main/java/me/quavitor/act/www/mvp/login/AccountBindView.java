/*
 * Callback told which registration type was bound or unbound, plus the server reply.
 */
package me.quavitor.act.www.mvp.login;

import com.solradex.common.base.BaseView;

public interface AccountBindView extends BaseView {

    public void  bindSuccess(int regType,int bindType,String result);
}
