/*
 * Shows a one-to-one chat screen. The peer and the current user arrive as JSON extras, and stored
 * history comes in pages from MsgPresenter, prepended above existing rows. New text goes out
 * through ChatManager's socket and is appended locally. Messages arriving over the socket come in
 * as EventBus events and are shown only when they come from the peer held in the static chatUid.
 * initEvent, loadData and sendMsg use the users and views that initView sets up.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.ChatManager;
import com.solradex.im.Event;
import com.solradex.im.R;
import com.solradex.im.adapter.MsgAdapter;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.presenter.MsgPresenter;
import com.solradex.im.presenter.MsgView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ImListActivity extends BaseListActivity<MsgPresenter, ChatMsg> implements MsgView {
    private TextView tvSend;
    private EditText etMsg;

    private RelativeLayout rlMain;
    public int bottomStatusHeight = 0;

    private UserInfo toUser;
    private UserInfo user;
    /**
     * Row id taken from the extras and passed unchanged to MsgAdapter.
     */
    private long _id;
    /**
     * Public static, so it is shared by every instance and can be read without an activity
     * reference. It is 0 when no chat is open and is reset in onDestroy.
     */
    public static int chatUid = 0;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_im;
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects on every resume if the socket login has dropped, so sending works again after
        // returning to the screen.
        if(!ChatManager.getInstance().socketLogined){
            ChatManager.getInstance().onLogin();
        }
    }

    @Override
    protected void initView() {
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        EventBus.getDefault().register(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String toStr = bundle.getString("touser");
            _id = bundle.getLong("_id");
            if (StringUtils.isNotBlank(toStr)) {
                toUser = new Gson().fromJson(toStr, UserInfo.class);
                chatUid = toUser.uid;
                // Opening the chat resets the stored unread counter for this peer, for example the
                // key "unreadNum_42" for uid 42.
                SPUtil.put(mContext, "unreadNum_" + chatUid, 0);
            }

            String userStr = bundle.getString("user");
            if (StringUtils.isNotBlank(userStr)) {
                user = new Gson().fromJson(userStr, UserInfo.class);
            }
            // toUser, user, _id and rlMain are all set before super.initView, so anything it
            // builds, such as the adapter, can use them.
            initToolbar(toUser.userName);
            super.initView();
            // Load-more at the bottom is off. Older history is fetched instead by pull-to-refresh
            // in onRefresh.
            mAdapter.setEnableLoadMore(false);
            bottomStatusHeight = DisplayUtils.getNavigationBarHeight(mContext);
            etMsg = (EditText) findViewById(R.id.etMsg);
            tvSend = (TextView) findViewById(R.id.tvSend);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMsg();
            }
        });
    }

    public void sendMsg() {
        // Without a socket login, only a toast is shown and the typed text stays in the box.
        if (ChatManager.getInstance().socketLogined) {
            String content = etMsg.getText().toString().trim();
            if(StringUtils.isNotBlank(content)){
                ChatMsg msgBean = new ChatMsg();
                msgBean.uid = user.uid;
                msgBean.username = user.userName;
                msgBean.userhead = user.userHead;
                msgBean.toid = toUser.uid;
                msgBean.tohead = toUser.userHead;
                msgBean.toname = toUser.userName;
                msgBean.msg =content;
                ChatManager.getInstance().sendMsg(msgBean);

                // isMe and createtime are filled after the send call to build the local row. The
                // time comes from the device clock.
                msgBean.isMe = 1;
                msgBean.createtime = DateTimeUtils.getDateTime();
                dataList.add(msgBean);
                mAdapter.notifyDataSetChanged();
                etMsg.setText("");
                // Scrolls to the row that was just appended.
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        } else {
            showMsg("服务端连接中断");
        }
    }

    /**
     * Fills in names and avatars from the two parsed users, depending on whether msg.uid is the
     * current user. Messages from the current user get isMe=1. Any other message keeps the isMe it
     * came with.
     */
    public ChatMsg formatChatMsg(ChatMsg msg){
        if(msg.uid==user.uid){
            msg.isMe = 1;
            msg.username = user.userName;
            msg.userhead = user.userHead;
            msg.toname = toUser.userName;
            msg.tohead = toUser.userHead;
        }else{
            msg.username = toUser.userName;
            msg.userhead = toUser.userHead;
            msg.toname = user.userName;
            msg.tohead = user.userHead;

        }
        return msg;
    }

    public void onEventMainThread(Event.SendMsgEvent event){

    }

    /**
     * Removes the last row, which after sendMsg is the message just appended locally, and shows
     * the event's text.
     */
    public void onEventMainThread(Event.MaxMessageEvent event){
        mAdapter.remove(dataList.size() - 1);
        showMsg(event.getMsg());
    }

    /**
     * Only messages whose sender equals chatUid are added. Messages from anyone else are left to
     * other listeners, and isMe is forced to 0 so they render as the peer's.
     */
    public void onEventMainThread(Event.ReceiverMsgEvent event) {
        ChatMsg msg = event.getChatMsg();
        System.out.println("chatMsg" + new Gson().toJson(msg));
        if (msg.uid == chatUid) {
            msg.isMe = 0;
            dataList.add(msg);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // stackFromEnd keeps a short conversation anchored at the bottom, as in a chat.
        linearLayoutManager.setStackFromEnd(true);
        return linearLayoutManager;
    }

    @Override
    protected void initData() {
        loadData();
    }


    @Override
    public void showData(List<ChatMsg> data) {
        // Each message is inserted at index 0, so the page is expected newest first. For [m3, m2,
        // m1] the rows end up m1, m2, m3.
        for (ChatMsg msg : data) {
            dataList.add(0, formatChatMsg(msg));
        }
        // A full page means older messages may remain. A short one turns off pull-to-refresh for
        // good: for example, 7 rows with a page size of 20.
        hasPrePage = (data.size() >= pageCount);
        if (!hasPrePage)
            mSwipeRefreshLayout.setEnabled(false);

        mAdapter.notifyDataSetChanged();
        // Only the first page jumps to the newest row. Older pages are prepended without
        // scrolling.
        if (page == 1) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the next older page. When hasPrePage is false it does nothing.
        if (hasPrePage) {
            page += 1;
            loadData();
        }
    }

    @Override
    protected MsgPresenter createPresenter() {
        return new MsgPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(toUser.uid, page);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // MsgAdapter receives the row id and the root layout along with the shared dataList.
        return new MsgAdapter(mContext, dataList, _id, rlMain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_userinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.userinfo) {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            // toUser goes as a Serializable extra, which UserInfoActivity reads back with
            // getSerializable.
            intent.putExtra("user", toUser);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing chatUid stops later code from matching messages to a closed screen.
        // Unregistering stops event delivery to this instance.
        chatUid = 0;
        EventBus.getDefault().unregister(this);
    }
}
