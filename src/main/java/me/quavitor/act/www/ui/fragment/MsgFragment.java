/*
 * Shows the recent-conversation list under a header with comment and like counters, and keeps both
 * in step with local storage and EventBus events. Received, offline and sent chat messages all go
 * through saveMsg. It stores the message, raises the sender's unread count when the current user
 * is the receiver and that sender's chat is not open, then updates or creates the conversation row
 * and puts it at the top of dataList. Conversation change events update a row in place, or delete
 * it when its text is blank. A swipe menu deletes a row from the database and the adapter, and
 * EventBus registration in initView is paired with unregistration in onDestroyView.
 */
package me.quavitor.act.www.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseList2Fragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.Event;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.presenter.RecentPresenter;
import com.solradex.im.ui.ImListActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.MsgRecentAdapter;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.ui.user.MsgCommentActivity;
import me.quavitor.act.www.ui.user.MsgFavActivity;
import me.quavitor.act.www.ui.user.UserFriendActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

public class MsgFragment extends BaseList2Fragment<RecentPresenter, RecentContactInfo> implements IBaseListView<RecentContactInfo> {

    /**
     * The three header rows are assigned in getHeaderView and get click listeners in initEvent, so
     * initEvent relies on the header having been built first.
     */
    protected LinearLayout llNotice;
    protected LinearLayout llLike;
    protected LinearLayout llComment;
    /**
     * Badges for the stored comment and like counts; updateMsgNum does nothing while tvCommentNum
     * is still null.
     */
    private TextView tvCommentNum,tvZanNum;

    /**
     * Gives every row one right-side delete button 80dp wide; a height of -1 is the match-parent
     * value, so the button fills the row height.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu SwipeLeftMenu, SwipeMenu SwipeRightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.light_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(DisplayUtils.dip2px(mContext, 80))
                    .setHeight(-1);
            SwipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu(); // 关闭被点击的菜单。

            // The list's own header count is already taken off by the SwipeMenuRecyclerView; the
            // adapter's header row is taken off here, since dataList holds no header rows.
            int adapterPosition = menuBridge.getAdapterPosition() - mAdapter.getHeaderLayoutCount(); // RecyclerView的Item的position。

            // Index of the tapped button in the row's menu; mSwipeMenuCreator adds only one
            // button, so only case 0 acts.
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            switch (menuPosition) {
                case 0:
                    // The conversation id is read from dataList at this position before the
                    // adapter removes the row, since positions shift after removal.
                    DaoManager.getInstance().delRecentContact(dataList.get(adapterPosition)._id);
                    mAdapter.remove(adapterPosition);
                    break;
            }
        }
    };

    
    @Override
    protected void initView() {
        // EventBus finds the handlers by name: onEvent methods run on the posting thread, and
        // onEventMainThread runs on the main thread.
        EventBus.getDefault().register(this);
        mRecyclerView = (SwipeMenuRecyclerView) mRootView.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xff02bbfe);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(canRefresh());
        mvpPresenter = createPresenter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        // Keeps the header showing while the list is empty, so the counters and notice rows stay
        // reachable with no conversations.
        mAdapter.setHeaderFooterEmpty(true, true);
        if (isHasEmptyView()) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, (ViewGroup) mSwipeRefreshLayout, false);
            mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight() == 0 ?
                    ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.getScreenHeight(mContext) - getHeaderHeight()));
            tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
            mAdapter.setEmptyView(mEmptyView);
            mEmptyView.setVisibility(View.GONE);
        }
        // Each getHeaderView call inflates a fresh header and rebinds the row and badge fields, so
        // after these two calls the fields refer to the header that was added.
        if (getHeaderView() != null) {
            mAdapter.addHeaderView(getHeaderView());
        }
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasNextPage) {
                    loadData();
                }
            }
        }, mRecyclerView);
        hideToolbar();
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 菜单点击监听。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected boolean isHasEmptyView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getHeaderView() {
        // Inflated against the refresh layout only for its layout params, without attaching it,
        // because the adapter adds the header to the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_msg_header, (ViewGroup) mSwipeRefreshLayout, false);
        llLike = (LinearLayout)view.findViewById(R.id.llLike);
        tvZanNum = (TextView)view.findViewById(R.id.tvZanNum);
        tvCommentNum = (TextView)view.findViewById(R.id.tvCommentNum);
        llComment = (LinearLayout)view.findViewById(R.id.llComment);
        llNotice = (LinearLayout)view.findViewById(R.id.llNotice);
        updateMsgNum(0);
        return view;
    }

    /**
     * Type 0 refreshes both badges, 1 only the comment badge and 2 only the like badge; any other
     * value changes nothing. Counts are read from preferences under "Push", the user id and the
     * type digit, so uid 57 with type 1 reads key Push571, and a count of 0 hides the badge.
     */
    public void updateMsgNum(int type){
        if(isDestroy || tvCommentNum == null){
            return;
        }
        if(type == 0 || (type > 0 && type == 1)){
            int cmtNum = (int)SPUtil.get(mContext,"Push" + UserInfoDataManager.getUserInfo().uid + "1",0);
            if(cmtNum > 0){
                tvCommentNum.setVisibility(View.VISIBLE);
                tvCommentNum.setText(cmtNum+"");
            }else{
                tvCommentNum.setVisibility(View.GONE);
            }
        }
        if(type == 0 || (type > 0 && type == 2)){
            int zanNum = (int)SPUtil.get(mContext,"Push" + UserInfoDataManager.getUserInfo().uid + "2",0);
            if(zanNum > 0){
                tvZanNum.setVisibility(View.VISIBLE);
                tvZanNum.setText(zanNum+"");
            }else{
                tvZanNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected RecentPresenter createPresenter() {
        return new RecentPresenter(this);
    }


    @Override
    protected void initEvent() {
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(1);
            }
        });
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(2);
            }
        });
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(0);
            }
        });
    }

    /**
     * Type 0 opens the profile page of a fixed account with uid 2 and needs no login. Types 1 to 3
     * need login first and return when the check fails: 1 opens comment messages, 2 favourite
     * messages and 3 the current user's friend list. The header rows map comment to 1, like to 2
     * and notice to 0.
     */
    public void toNext(int type){
        if(type > 0 && !SystemHelper.checkLoginStatusAndTip(mContext)){
            return;
        }
        if(type == 0){
            UserInfo userInfo = new UserInfo();
            userInfo.uid = 2;
            userInfo.userName = "官方助手";
            userInfo.userHead = "http://img.app.example/appicon.png";
            Intent mintent = new Intent(mContext, UserPageActivity.class);
            mintent.putExtra("USER", userInfo);
            mintent.putExtra("FROM", 9);
            startActivity(mintent);
        }else if(type == 1){
            startActivity(new Intent(mContext, MsgCommentActivity.class));
        }else if(type == 2){
            startActivity(new Intent(mContext, MsgFavActivity.class));
        }else if(type == 3) {
            Intent intent = new Intent(mContext,UserFriendActivity.class);
            intent.putExtra("type",0);
            intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
            startActivity(intent);
        }
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initData() {
        // Refreshing stays off, and the first page loads only when a user is logged in; otherwise
        // the list stays empty.
        mSwipeRefreshLayout.setEnabled(false);
        if (SystemHelper.checkLoginStatus(mContext)) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(page);
    }

    @Override
    protected MsgRecentAdapter getAdapter() {
        return new MsgRecentAdapter(dataList);
    }

    /**
     * Scrolls to the top only for events with position 2, and only while this fragment is the
     * visible one.
     */
    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        if(event.getPos() == 2 && getUserVisibleHint()){
            smoothToTop();
        }
    }

    /**
     * Marked isMe 0 before taking the shared save path.
     */
    public void onEvent(Event.ReceiverMsgEvent receivermsgevent) {
        ChatMsg msg = receivermsgevent.getChatMsg();
        msg.isMe = 0;
        saveMsg(msg);
    }

    public void onEvent(Event.UpdateMsgNum updateMsgNum){
        updateMsgNum(updateMsgNum.getType());
    }

    /**
     * Sent messages are delivered on the main thread and marked isMe 1, then saved the same way as
     * received ones.
     */
    public void onEventMainThread(Event.SendMsgEvent sendMsgEvent) {
        ChatMsg chatMsg = sendMsgEvent.getChatMsg();
        chatMsg.isMe = 1;
        saveMsg(chatMsg);
    }

    /**
     * Messages are saved one by one, so the conversation ends with the last message's text, and
     * the unread count rises once for each message that qualifies.
     */
    public void onEvent(Event.ReceiverOfflineMsgEvent receiverOfflineMsgEvent) {
        List<ChatMsg> data = receiverOfflineMsgEvent.getChatMsgs();
        for (ChatMsg msg : data) {
            msg.isMe = 0;
            saveMsg(msg);
        }
    }
    /**
     * A blank text means the conversation was emptied, so the row is deleted from storage and from
     * dataList. Otherwise the stored row is updated, and the matching item takes the new text and
     * time without moving. Each loop breaks right after its first match, which also stops the
     * for-each once dataList has been changed.
     */
    public void onEvent(RecentContactInfo recentContactInfo) {
        long id = recentContactInfo._id;//主表主键，会话唯一
        System.out.println("recentContactInfo"+new Gson().toJson(recentContactInfo));
        if (StringUtils.isBlank(recentContactInfo.msg)) {
            DaoManager.getInstance().delRecentContact(id);
            for (RecentContactInfo c : dataList) {
                if (c._id == id) {
                    dataList.remove(c);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            DaoManager.getInstance().updateRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);
            for (RecentContactInfo c : dataList) {
                if (c._id == id) {
                    c.msg = recentContactInfo.msg;
                    c.createtime = recentContactInfo.createtime;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void saveMsg(ChatMsg chatMsg) {

        // A positive id means the message was stored; any other value only shows a storage failure
        // message and leaves the list unchanged.
        int msgid = DaoManager.getInstance().addChatMsg(chatMsg, UserInfoDataManager.getUserInfo().uid);
        if ((chatMsg).toid == UserInfoDataManager.getUserInfo().uid) { //只有接收到时增加未读数量
            // Unread counts are kept per sender under "unreadNum_" plus the sender uid, and are
            // not raised while that sender's chat is open. With chatUid 0, a message from uid 9
            // turns a stored 2 into 3 under unreadNum_9.
            if (ImListActivity.chatUid == 0 || chatMsg.uid != ImListActivity.chatUid) {
                int unreadNum = (Integer) SPUtil.get(mContext, "unreadNum_" + chatMsg.uid, 0) + 1;
                System.out.println("unreadNum="+unreadNum);
                SPUtil.put(mContext, "unreadNum_" + chatMsg.uid, unreadNum);
            }
        }
        if (msgid > 0) {
            final int uid;
            RecentContactInfo item = new RecentContactInfo();
            item.msg = chatMsg.msg;
            item.createtime = chatMsg.createtime;
            final String username, userhead;
            // Picks the conversation peer: for item type 0 the message's uid, name and head,
            // otherwise its receiver's.
            if (chatMsg.getItemType() == 0) {
                uid = chatMsg.uid;
                username = chatMsg.username;
                userhead = chatMsg.userhead;
            } else {
                uid = chatMsg.toid;
                username = chatMsg.toname;
                userhead = chatMsg.tohead;
            }
            //查询会话是否存在
            int rcontactid = DaoManager.getInstance().getRecentContactId(uid, UserInfoDataManager.getUserInfo().uid);
            // An existing conversation is updated in storage. If its item is loaded in dataList,
            // it takes the new text and time and moves to index 0. The return skips creating a new
            // row.
            if (rcontactid > 0) {
                item._id = rcontactid;
                DaoManager.getInstance().updateRecentContact(item, UserInfoDataManager.getUserInfo().uid);
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    RecentContactInfo contactInfo = dataList.get(i);
                    if (contactInfo._id == rcontactid) {
                        contactInfo.msg = chatMsg.msg;
                        contactInfo.createtime = chatMsg.createtime;
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    RecentContactInfo contactInfo = dataList.get(index);
                    dataList.remove(index);//更新将会话条目放到最前面
                    dataList.add(0, contactInfo);
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
            item.uid = uid;
            item.name = username;
            item.avatar = userhead;
            //会话不存在就添加
            RecentContactInfo recentContactInfo = DaoManager.getInstance().addRecentContact(item, UserInfoDataManager.getUserInfo().uid);
            // A new conversation goes to the top only when storage returned it with a positive id.
            if (recentContactInfo != null && recentContactInfo._id > 0) {
                dataList.add(0, recentContactInfo);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showMsg("本地存储失败");
        }
    }
}
