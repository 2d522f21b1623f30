package com.solradex.android.ui.fragment;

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
import com.solradex.android.R;
import com.solradex.android.adapter.MsgRecentAdapter;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.ui.user.MsgCommentActivity;
import com.solradex.android.ui.user.MsgFavActivity;
import com.solradex.android.ui.user.MsgNoticeActivity;
import com.solradex.android.ui.user.UserFriendActivity;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseList2Fragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.Event;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.presenter.RecentPresenter;
import com.solradex.im.ui.ImListActivity;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Shows the recent chat contacts under a fixed header (notices, comments, likes). Incoming and
 * outgoing messages arrive through EventBus and are written to the local store first, then
 * mirrored into dataList.
 */
public class MsgFragment extends BaseList2Fragment<RecentPresenter, RecentContactInfo> implements IBaseListView<RecentContactInfo> {

    protected LinearLayout llLike, llComment, llNotice;

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private OnSwipeMenuCreator mSwipeMenuCreator = new OnSwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(getResources().getColor(R.color.light_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(DisplayUtils.dip2px(mContext, 80))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener mMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            // The adapter position counts header rows, so the header count is subtracted to index
            // dataList. With one header, adapter position 1 maps to dataList index 0.
            int adapterPosition = menuBridge.getAdapterPosition() - mRecyclerView.getHeaderItemCount();// RecyclerView的Item的position。
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();
            // The creator adds only one item, delete, so position 0 is the only case.
            switch (menuPosition) {
                case 0:
                    RecentContactInfo recentContactInfo = dataList.get(adapterPosition);
                    DaoManager.getInstance().delRecentContact(recentContactInfo._id);
                    mAdapter.remove(adapterPosition);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Registration is paired with the unregister in onDestroyView. Registering the same
        // subscriber twice without unregistering makes EventBus throw.
        EventBus.getDefault().register(this);
        mRecyclerView = (SwipeMenuRecyclerView) mRootView.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xff02bbfe);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // canRefresh() returns false here, so pull-to-refresh stays off.
        mSwipeRefreshLayout.setEnabled(canRefresh());
        mvpPresenter = createPresenter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = getAdapter();
        // Keeps the header and footer visible while the list is empty.
        mAdapter.setHeaderFooterEmpty(true, true);

        if (isHasEmptyView()) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, (ViewGroup) mSwipeRefreshLayout, false);
            // The empty view fills the screen below the header. A 1920px screen with a 600px
            // header gives 1320px.
            mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.getScreenHeight(mContext) - getHeaderHeight()));
            tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
            mAdapter.setEmptyView(mEmptyView);
            mEmptyView.setVisibility(View.GONE);
        }

        // getHeaderView() inflates a new view on every call. The llLike/llComment/llNotice fields
        // end up pointing into the view from the last call, which is the one added here.
        if (getHeaderView() != null) {
            mAdapter.addHeaderView(getHeaderView());
        }
        // Load-more starts disabled. When enabled, the listener still fetches only while
        // hasNextPage is true.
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

        // The swipe menu creator and click listener are set before the adapter is attached.
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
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
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_msg_header,(ViewGroup) mSwipeRefreshLayout,false);
        llLike = (LinearLayout) headerView.findViewById(R.id.llLike);
        llComment = (LinearLayout) headerView.findViewById(R.id.llComment);
        llNotice = (LinearLayout) headerView.findViewById(R.id.llNotice);
        return headerView;
    }

    @Override
    protected RecentPresenter createPresenter() {
        return new RecentPresenter(this);
    }

    @Override
    protected void initEvent() {
        // The header fields are assigned in initView, so this must run after it.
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
     * Type 0 opens notices, 1 comments, 2 likes, 3 the friend list. Every type except 0 first
     * passes the login check, which shows a tip when logged out.
     */
    public void toNext(int type) {
        if (type <= 0 || SystemHelper.checkLoginStatusAndTip(mContext)) {
            if (type == 0) {
                startActivity(new Intent(mContext, MsgNoticeActivity.class));
            } else if (type == 1) {
                startActivity(new Intent(mContext, MsgCommentActivity.class));
            } else if (type == 2) {
                startActivity(new Intent(mContext, MsgFavActivity.class));
            } else if (type == 3) {
                Intent intent = new Intent(mContext, UserFriendActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                startActivity(intent);
            }
        }
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initData() {
        // The recent list loads only for a logged-in user. Otherwise it stays empty.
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

    //点击当前TAB页时，回滚到顶部。
    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        // Tab index 2 is this fragment's tab. The list scrolls only while this fragment is
        // visible.
        if (event.getPos() == 2 && getUserVisibleHint()) {
            smoothToTop();
        }
    }

    //收到对方发送的消息
    public void onEvent(Event.ReceiverMsgEvent event) {
        // Handled on the posting thread. isMe 0 marks the message as from the other party.
        ChatMsg chatMsg = event.getChatMsg();
        chatMsg.isMe = 0;
        saveMsg(chatMsg);
    }

    //发送自己的消息
    public void onEventMainThread(Event.SendMsgEvent event) {
        // Delivered on the main thread. isMe 1 marks the message as sent by the current user.
        ChatMsg chatMsg = event.getChatMsg();
        chatMsg.isMe = 1;
        saveMsg(chatMsg);
    }

    //收到离线消息
    public void onEvent(Event.ReceiverOfflineMsgEvent event) {
        List<ChatMsg> chatMsgs = event.getChatMsgs();
        for (ChatMsg chatMsg : chatMsgs) {
            chatMsg.isMe = 0;
            saveMsg(chatMsg);
        }
    }

    /**
     * A blank msg means the conversation was read, so the contact is removed. Otherwise its text
     * and time are updated in place without reordering.
     */
    public void onEvent(RecentContactInfo recentContactInfo) {
        long recentId = recentContactInfo._id;
        System.out.println("recentContactInfo" + new Gson().toJson(recentContactInfo));
        if (StringUtils.isBlank(recentContactInfo.msg)) {//已读
            DaoManager.getInstance().delRecentContact(recentId);//本地删除消息
            for (RecentContactInfo r : dataList) {
                if (r._id == recentId) {
                    // Removing inside the for-each is followed at once by break, so iteration
                    // never continues over the changed list.
                    dataList.remove(r);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {//更新列表
            DaoManager.getInstance().updateRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);
            for (RecentContactInfo r : dataList) {
                if (r._id == recentId) {
                    r.msg = recentContactInfo.msg;
                    r.createtime = recentContactInfo.createtime;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Stores the message, bumps the sender's unread count, then inserts the conversation partner
     * into the recent list or moves it to the top.
     */
    private void saveMsg(ChatMsg chatMsg) {
        int chatid = DaoManager.getInstance().addChatMsg(chatMsg, UserInfoDataManager.getUserInfo().uid);

        if (chatMsg.toid == UserInfoDataManager.getUserInfo().uid) {//接收消息
            // chatUid 0 means no chat screen is open. The count also rises when the open chat is
            // with someone else.
            if (ImListActivity.chatUid == 0 || chatMsg.uid != ImListActivity.chatUid) {
                // Per-sender counter: a message from uid 42 raises "unreadNum_42" from 2 to 3.
                int unreadNum = (int) SPUtil.get(mContext, "unreadNum_" + chatMsg.uid, 0) + 1;
                System.out.println("unreadNum=" + unreadNum);
                SPUtil.put(mContext, "unreadNum_" + chatMsg.uid, unreadNum);
            }
        }
        if (chatid > 0) {//本地存储成功
            RecentContactInfo recentContactInfo = new RecentContactInfo();
            recentContactInfo.msg = chatMsg.msg;
            recentContactInfo.createtime = chatMsg.createtime;
            //最近联系人取会话的对方
            int uid;
            String username;
            String userhead;
            // The contact is always the other party: the sender fields for item type 0, the
            // recipient fields otherwise.
            if (chatMsg.getItemType() == 0) {
                uid = chatMsg.uid;
                username = chatMsg.username;
                userhead = chatMsg.userhead;
            } else {
                uid = chatMsg.toid;
                username = chatMsg.toname;
                userhead = chatMsg.tohead;
            }
            int recentContactId = DaoManager.getInstance().getRecentContactId(uid, UserInfoDataManager.getUserInfo().uid);
            // If the contact is not in dataList, only the store is updated.
            if (recentContactId > 0) {//已有该联系人，更新后移到列表顶部
                recentContactInfo._id = recentContactId;
                DaoManager.getInstance().updateRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    RecentContactInfo r = dataList.get(i);
                    if (r._id == recentContactId) {
                        r.msg = chatMsg.msg;
                        r.createtime = chatMsg.createtime;
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    RecentContactInfo r = dataList.get(index);
                    dataList.remove(index);
                    dataList.add(0, r);
                    mAdapter.notifyDataSetChanged();
                }
                // Returning here keeps an existing contact from being inserted a second time.
                return;
            }
            recentContactInfo.uid = uid;
            recentContactInfo.name = username;
            recentContactInfo.avatar = userhead;
            RecentContactInfo added = DaoManager.getInstance().addRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);
            // The contact goes into the list only if the store returned a row with a positive id.
            if (added != null && added._id > 0L) {
                dataList.add(0, added);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showMsg("本地存储失败");
        }
    }
}
