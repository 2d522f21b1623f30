/*
 * Provides a manual test screen for the chat socket. Buttons log in, disconnect and send a fixed
 * message through ChatManager. The login and logout buttons are shown or hidden from
 * socketLogined. The activity registers with EventBus in initView and unregisters in onDestroy.
 * Each ChatEvent re-reads the login state to refresh the buttons, while the sent and received
 * message handlers are empty.
 */
package com.solradex.im.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solradex.common.base.BaseActivity;
import com.solradex.im.ChatManager;
import com.solradex.im.Event;
import com.solradex.im.R;
import com.solradex.im.model.ChatMsg;

import de.greenrobot.event.EventBus;

public class MsgTestActivity extends BaseActivity  implements View.OnClickListener {
    String title = "Socket.io";

    TextView tvContent;
    TextView tvLogin;
    TextView tvLoginOut;
    TextView tvSend;
    EditText etMsg;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_test;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs in again on each resume if the socket is not logged in.
        if(!ChatManager.getInstance().socketLogined){
            ChatManager.getInstance().onLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        initToolbar(title);

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setVisibility(View.GONE);
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvSend = (TextView) findViewById(R.id.tvSend);
        etMsg = (EditText) findViewById(R.id.etMsg);

        // Sets the initial button state from the current login flag.
        initLoginStatus();
    }

    @Override
    protected void initEvent() {
        tvLogin.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvLogin) {
            ChatManager.getInstance().onLogin();
        } else if (id == R.id.tvLoginOut) {
            // Only disconnects. The buttons do not change here; they change when initLoginStatus
            // next runs, for example on a ChatEvent.
            ChatManager.getInstance().mSocket.disconnect();
        } else if (id == R.id.tvSend) {
            if(!ChatManager.getInstance().socketLogined){
                showMsg("请先登录！");
            }else{
                // Sends fixed text with uid 2. Every other field, including toid, keeps its
                // default of 0 or null.
                ChatMsg msgBean = new ChatMsg();
                msgBean.msg = "ccc";
                msgBean.uid = 2;
                ChatManager.getInstance().sendMsg(msgBean);
            }
        }
    }



    public void initLoginStatus(){
        // Does nothing until tvLogin is bound. Otherwise exactly one of the login and logout
        // buttons is visible.
        if(tvLogin!=null){
            if(ChatManager.getInstance().socketLogined){
                tvLogin.setVisibility(View.GONE);
                tvLoginOut.setVisibility(View.VISIBLE);
            }else{
                tvLogin.setVisibility(View.VISIBLE);
                tvLoginOut.setVisibility(View.GONE);
            }
        }
    }


    public void onEventMainThread(Event.ChatEvent event){
        initLoginStatus();
    }

    public void onEventMainThread(Event.SendMsgEvent event){

    }
    public void onEventMainThread(Event.ReceiverMsgEvent event) {

    }


}
