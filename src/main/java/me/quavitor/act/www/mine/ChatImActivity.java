/*
 * initData reads the other user from the "DATA" extra, clears that conversation's notices,
 * refreshes the cached info when it is stale, sets up the adapter and loads the newest history
 * page. dataManager keeps dataList and viewTypeAllList in step: each row added to one gets a view
 * type at the same index in the other (0 for the other user's rows, 1 for one's own). An outgoing
 * row's type is 1 while sending, 0 once acknowledged and 2 when failed. send, answered and
 * sendMsgAgain move rows between these states.
 */
package me.quavitor.act.www.mine;

import PubStatic.Event;

import IxroLia.ChatListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.ChatListFactory;

import UmModel.MsgBean;
import UmModel.MsgJson;
import UmModel.UserBean;

import UmPresenter.GetUserInfoPresenter;

import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemBarHelper;

import MivoLio.LinearLayoutEx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.im.ChatManager;
import com.solradex.im.http.AppPresenter;
import com.solradex.im.model.ChatMsg;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.IView.IUserBeanView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity;

/**
 * Chat with one user over the app's chat (com.solradex.im): history pages from the server, incoming
 * messages for that user arrive as EventBus events, and outgoing ones are added to the local list
 * and sent through ChatManager.
 */
public class ChatImActivity extends BaseList2Activity implements IUserBeanView {

    /**
     * Static, so it is shared by all instances; it is true from onResume until onDestroy and is
     * not reset in onPause.
     */
    public static boolean isVisible;

    int pageSize = 25;
    /**
     * "solradex_" followed by the other user's uid, set in initData.
     */
    String customId = "";
    UserBean userBean;
    /**
     * The logged-in user, read from PrefsUtil; own rows point to this object.
     */
    UserBean meBean;

    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_send)
    Button tvSend;
    @Bind(R.id.mainLayout)
    LinearLayoutEx mainLayout;

    ChatListAdapter adapter;
    ChatListFactory factory;

    GetUserInfoPresenter getUserInfoPresenter;

    /**
     * Tracks whether the soft keyboard is shown, updated by the listener on mainLayout.
     */
    boolean isOpen;

    /** The last history page read; pulling down reads the next, older one. */
    int historyPage;
    /**
     * Attached in initData before the first load and detached in onDestroy.
     */
    AppPresenter<ChatImActivity> imPresenter = new AppPresenter<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_comment_list;
    }


    public static void toChatImActivity(Context context, UserBean userBean) {
        Intent intent = new Intent(context, ChatImActivity.class);
        intent.putExtra("DATA", userBean);
        context.startActivity(intent);
    }


    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected void initPresenter() {
        // initData runs before initEvent and builds the dataManager and adapter that loadData and
        // the event handlers write to.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Logs in again when the shared ChatManager reports no login; while it stays logged out,
        // send marks each message failed.
        if (!ChatManager.getInstance().socketLogined) {
            ChatManager.getInstance().onLogin();
        }
    }




    protected void initData() {

        tvSend.setText("发送");

        //禁止分割线
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));

        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        SystemBarHelper.setStatusBarDarkMode(this);

        // getExtras() is used without a check, so the activity must be started with a "DATA"
        // extra, as toChatImActivity does.
        userBean = (UserBean) getIntent().getExtras().getSerializable("DATA");
        // The key "solradex_" + uid is used both for the cached user info and for clearing this
        // conversation's notices.
        customId = "solradex_" + userBean.uid;

        EventBus.getDefault().post(new Event.ClearNoticeEvent(customId));

        UserBean tempUserBean = PrefsUtil.getUserInfo(context, customId);

        // 本地缓存不存在或超过一小时时重新获取用户信息
        if (null == tempUserBean || System.currentTimeMillis() - tempUserBean.saveTime > (1000 * 60 * 60)) {
            getUserInfoPresenter = new GetUserInfoPresenter(context, this);
            getUserInfoPresenter.getNewUserInfo(userBean.uid);
        }

        meBean = PrefsUtil.getUserInfo(context);

        mToolbar.setTitleMarginEnd(DensityUtil.dip2px(context,72));
        mToolbar.setTitle("与" + userBean.userName + "对话");

        ivRight.setImageResource(R.drawable.ic_topbar_profile);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailActivity.toUserDetailActivity(context, userBean.uid);
            }
        });


        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is blank or only whitespace sends nothing.
                if (!StringUtil.isBlank(etComment.getText().toString().trim())) {
                    sendMsg();
                }
            }
        });

        dataManager = new DataManager();
        // Two view types, matching the 0 and 1 stored with each row.
        dataManager.viewTypeCount = 2;

        //设置factory  adapter
        factory = new ChatListFactory();
        adapter = new ChatListAdapter(this, dataManager, factory);
        listView.setAdapter(adapter);

        //开始加载数据
        imPresenter.attachView(this);
        loadData(1);

        mainLayout.setOnSoftKeyboardListener(new LinearLayoutEx.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                isOpen = true;
            }

            @Override
            public void onHidden() {
                isOpen = false;
            }
        });
    }


    /**
     * Action 1 reads the newest page of the server's history, 2 the next older one; each page comes
     * oldest first and goes above the rows already shown.
     */
    public void loadData(final int action) {
        // Action 1 resets to page 1, and any other action advances; for example, after pages 1 and
        // 2, the next pull-down asks for page 3.
        historyPage = action == 1 ? 1 : historyPage + 1;
        imPresenter.loadImMsgPage(userBean.uid, historyPage, new ApiCallback<List<com.solradex.im.model.MsgBean>>() {
            @Override
            public void onSuccess(List<com.solradex.im.model.MsgBean> msgs) {
                if (msgs == null) {
                    return;
                }
                for (int i = 0; i < msgs.size(); i++) {
                    MsgBean bean = toMsgBean(msgs.get(i).uid, msgs.get(i).msg, msgs.get(i).createtime);
                    // Inserting at 0, 1, 2 and so on keeps the page's own order and puts it above
                    // the rows already there. The view type goes to the same index, so both lists
                    // stay aligned.
                    dataManager.dataList.add(i, bean);
                    // This compares by reference, which works because toMsgBean returns this same
                    // userBean object for the other user's messages.
                    dataManager.viewTypeAllList.add(i, bean.userBean == userBean ? 0 : 1);
                }
                adapter.notifyDataSetChanged();
                if (action == 1) {
                    // Only the first page jumps to the last row; older pages leave the selection
                    // alone.
                    listView.setSelection(dataManager.dataList.size() - 1);
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                // Runs in onFinish, so the refresh completes after both success and failure.
                onRefreshCompleted();
            }
        });
    }

    /**
     * A message of the app's chat as a row of this list: the other user's, or else one's own.
     */
    private MsgBean toMsgBean(int uid, String msg, String createtime) {
        MsgBean bean = new MsgBean();
        bean.userBean = uid == userBean.uid ? userBean : meBean;
        bean.content = msg;
        bean.createtime = createtime;
        return bean;
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // The base list's action 1 maps to loadData(2), which reads older history, not the newest
        // page.
        if (action == 1) {
            loadData(2);
        }
    }

    /********************消息发送  接收 start********************/
    public void onEventMainThread(Event.ChatMsgEvent event) {

        try {

            MsgBean msgBean = event.getMsgBean();
            // Rows from any other user are dropped here, so this screen shows only its own
            // conversation.
            if (msgBean.userBean.uid == userBean.uid) {
                dataManager.dataList.add(msgBean);
                dataManager.viewTypeAllList.add(0);
                adapter.notifyDataSetChanged();
                // Scrolls to the new last row only while isScroll is false.
                if (!isScroll) {
                    listView.smoothScrollToPosition(dataManager.dataList.size() - 1);
                }
            }

        } catch (Exception e) {
        }
    }

    public void onEventMainThread(com.solradex.im.Event.ReceiverMsgEvent event) {
        ChatMsg msg = event.getChatMsg();
        // Converts the chat library's message into a row and reuses the ChatMsgEvent handler, so
        // the same uid filter applies.
        onEventMainThread(new Event.ChatMsgEvent(toMsgBean(msg.uid, msg.msg, msg.createtime)));
    }

    /**
     * The server kept the oldest message still sending (type 1): it shows as sent.
     */
    public void onEventMainThread(com.solradex.im.Event.SendMsgEvent event) {
        answered(0);
    }

    /**
     * The server refused it: it shows as failed (type 2), with its resend button.
     */
    public void onEventMainThread(com.solradex.im.Event.MaxMessageEvent event) {
        answered(2);
        showMsg(event.getMsg());
    }

    private void answered(int type) {
        // Each event changes at most one row, the first in type 1 found from the top. With no row
        // in type 1, nothing happens.
        for (Object item : dataManager.dataList) {
            if (((MsgBean) item).type == 1) {
                ((MsgBean) item).type = type;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(Event.SendImMsgEvent event) {
        sendMsgAgain();
    }

    public void sendMsgAgain() {
        // Scans from the newest row back, so the latest failed message is resent first, one per
        // event.
        for (int i = dataManager.dataList.size() - 1; i >= 0; i--) {
            MsgBean msgBean = (MsgBean) dataManager.dataList.get(i);
            if (msgBean.type == 2) {
                // Set back to type 1 so that a later SendMsgEvent or MaxMessageEvent finds this
                // row.
                msgBean.type = 1;
                send(msgBean);
                return;
            }
        }
    }

    /**
     * Sends one's own message through the app's chat connection; while that is not logged in, the
     * message fails at once.
     */
    private void send(MsgBean bean) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.uid = meBean.uid;
        chatMsg.username = meBean.userName;
        chatMsg.userhead = meBean.userHead;
        chatMsg.toid = userBean.uid;
        chatMsg.toname = userBean.userName;
        chatMsg.tohead = userBean.userHead;
        // The row stores the Gson JSON of a MsgJson; this parses it back so that only the text is
        // sent.
        chatMsg.msg = new Gson().fromJson(bean.content, MsgJson.class).msg;
        if (ChatManager.getInstance().socketLogined) {
            ChatManager.getInstance().sendMsg(chatMsg);
        } else {
            bean.type = 2;
        }
        // Redraws so a change to type 2 shows at once.
        adapter.notifyDataSetChanged();
    }


    /**
     * The text is wrapped in MsgJson and stored as Gson JSON. Type 1 (sending) and view type 1 mark
     * the message as the user's own; the chat connection gets the plain text.
     */
    public void sendMsg() {

        MsgJson msgJson = new MsgJson(etComment.getText().toString().trim());
        String content = new Gson().toJson(msgJson);

        MsgBean bean = new MsgBean();
        bean.userBean = meBean;
        bean.createtime = DateTimeUtil.getCurrentDateTime();
        bean.content = content;
        bean.type = 1;

        // The row and its view type go in together to keep both lists aligned.
        dataManager.dataList.add(bean);
        dataManager.viewTypeAllList.add(1);
        adapter.notifyDataSetChanged();

        etComment.setText("");

        listView.smoothScrollToPosition(dataManager.dataList.size() - 1);
        // Sent after the row is shown, so send can flip that same row to failed in place.
        send(bean);
    }



    @Override
    public void showData(UserBean userBean) {

    }

    @Override
    public void showUserBeans(List<UserBean> userBeans) {

    }

    @Override
    public void onDestroy() {
        // Clears the static flag and detaches the presenter that initData attached.
        isVisible = false;
        imPresenter.detachView();
        super.onDestroy();
    }
    /********************消息发送  接收 end********************/
}
