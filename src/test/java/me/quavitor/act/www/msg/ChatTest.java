/*
 * Tests of the chat flow for user 1: history and recent contacts are seeded in the local store
 * through DaoManager, the chat is opened from the 消息 tab or by intent, and messages go out through
 * the app's ChatManager socket. Replies from user 3 come from a second socket client built in
 * otherSideSends. Each test first waits for ChatManager.socketLogined, because the chat screen
 * treats a socket that is not logged in as offline. Results are checked in three places: the
 * on-screen rows, the local store and, for sent messages, the server's own message list.
 */
package me.quavitor.act.www.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.im.ChatManager;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.ui.ImListActivity;
import com.solradex.im.ui.MsgTestActivity;
import com.solradex.im.ui.RecentContactActivity;
import com.solradex.im.ui.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.MsgFragment;

/**
 * Chat from the 消息 tab: history from the local store, a message sent over the stand-in chat
 * server, the other side's answer received, both kept locally and in the recent list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Clearing state before logging in makes user 1 the owner that the store calls below pass
        // as their last argument.
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    /**
     * Only attached child views are read, so a row that was never laid out or bound is not in the
     * result.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row contributes every text it shows, so a check such as contains("user3")
            // matches the name on any row, including a header.
            rows.addAll(TestSupport.texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** User 3's device: logs in on the chat server and sends one message to user 1. */
    public static void otherSideSends(String text) throws Exception {
        // forceNew gives this client its own connection instead of sharing one with the app's
        // ChatManager socket in the same process.
        IO.Options o = new IO.Options();
        o.forceNew = true;
        final Socket s = IO.socket(ChatManager.getSocketUrl(), o);
        // The count is 2, one for each acknowledgement (login, then message), so await is true
        // only if both arrive within 10 seconds.
        final CountDownLatch done = new CountDownLatch(2);
        s.on(Socket.EVENT_CONNECT, args -> {
            try {
                // The message is emitted inside the login acknowledgement, so the server has
                // logged user 3 in before it receives the message.
                s.emit("login", new JSONObject().put("uid", 3).put("token", "standin-token-3"), (Ack) a -> {
                    done.countDown();
                    try {
                        s.emit("message", new JSONObject().put("uid", 3).put("username", "user3").put("toid", 1)
                                .put("toname", "user1").put("msg", text), (Ack) b -> done.countDown());
                    } catch (Exception e) {
                        // JSONObject.put throws a checked JSONException, which a lambda cannot
                        // throw, so it is wrapped here.
                        throw new RuntimeException(e);
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        s.connect();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Disconnecting after both acknowledgements keeps this client's connection from lasting
        // into later tests.
        s.disconnect();
    }

    @Test
    public void aRecentChatOpensTheChatThatSendsAndReceives() throws Exception {
        // One old message from user 3 to user 1, plus a recent contact with the same text, so
        // "旧消息" is visible in both the tab and the chat before anything is sent.
        ChatMsg old = new ChatMsg();
        old.uid = 3;
        old.username = "user3";
        old.toid = 1;
        old.msg = "旧消息";
        old.createtime = "2026-01-02 10:00:00";
        DaoManager.getInstance().addChatMsg(old, 1);
        RecentContactInfo c = new RecentContactInfo();
        c.uid = 3;
        c.name = "user3";
        c.msg = "旧消息";
        c.createtime = old.createtime;
        DaoManager.getInstance().addRecentContact(c, 1);

        HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llMsg).performClick();
        // The tab's fragment is found by its type because clicking llMsg adds it to the manager;
        // the loop keeps the last match.
        MsgFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                tab = (MsgFragment) f;
            }
        }
        final RecyclerView recent = tab.getView().findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows(recent).contains("旧消息"));
        // Opening the chat before the socket is logged in would send through the offline branch,
        // which shows a toast and sends nothing.
        TestSupport.waitFor(() -> ChatManager.getInstance().socketLogined);
        // the row of the chat with user 3
        android.view.View row = null;
        for (int i = 0; i < recent.getChildCount(); i++) {
            if (TestSupport.texts(recent.getChildAt(i)).contains("user3")) {
                row = recent.getChildAt(i);
            }
        }
        row.findViewById(R.id.llMain).performClick();
        Activity chat = TestSupport.startNext();
        assertTrue(chat instanceof ImListActivity);
        final RecyclerView list = chat.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows(list).contains("旧消息"));

        ((EditText) chat.findViewById(R.id.etMsg)).setText("你好呀");
        chat.findViewById(R.id.tvSend).performClick();
        TestSupport.waitFor(() -> rows(list).contains("你好呀"));
        // The store's count for this chat goes from 1 (the seeded message) to 2 once the sent
        // message is saved locally.
        TestSupport.waitFor(() -> DaoManager.getInstance().getChatMsgList(1, 3, 1).size() == 2);
        JsonArray onServer = MsgNoticesTest.call(1, BaseCommonValue.IM_SERVER_URL + "user/getImMsgList", "toid", "3", "page", "1").getAsJsonArray("data");
        // The server lists the chat oldest first, so the message just sent is the last entry on
        // page 1.
        assertEquals("你好呀", onServer.get(onServer.size() - 1).getAsJsonObject().get("msg").getAsString());

        otherSideSends("收到啦");
        TestSupport.waitFor(() -> rows(list).contains("收到啦"));
        TestSupport.waitFor(() -> DaoManager.getInstance().getChatMsgList(1, 3, 1).size() == 3);
        // The local list is newest first: the reply just received is at index 0, ahead of the sent
        // message and the old one.
        assertEquals("收到啦", DaoManager.getInstance().getChatMsgList(1, 3, 1).get(0).msg);
        List<RecentContactInfo> stored = DaoManager.getInstance().getRecentContactList(1, 1);
        // Still one contact, so the reply updated user 3's existing recent entry instead of adding
        // a second one.
        assertEquals(1, stored.size());
        assertEquals("收到啦", stored.get(0).msg);
        TestSupport.waitFor(() -> rows(recent).contains("收到啦"));

        // The chat's menu shows the other user's profile.
        shadowOf(chat).clickMenuItem(R.id.userinfo);
        Activity profile = TestSupport.startNext();
        assertTrue(profile instanceof UserInfoActivity);
        // The profile loads its data after it opens; the assertion message holds every text shown,
        // so a failure shows what was there.
        TestSupport.settle(200);
        assertTrue(TestSupport.texts(profile.findViewById(R.id.recyclerview)).toString(),
                TestSupport.texts(profile.findViewById(R.id.recyclerview)).contains("昵称"));
    }

    @Test
    public void aMessageTheServerRefusesIsTakenBackAndAnOfflineSocketSendsNothing() {
        // The chat is opened directly, with both users passed as JSON strings in the "user" and
        // "touser" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImListActivity.class);
        intent.putExtra("user", "{\"uid\":1,\"userName\":\"user1\"}");
        intent.putExtra("touser", "{\"uid\":3,\"userName\":\"user3\"}");
        ImListActivity chat = TestSupport.start(ImListActivity.class, intent);
        TestSupport.waitFor(() -> ChatManager.getInstance().socketLogined);
        // the (empty) history is shown before anything is sent
        TestSupport.settle(300);
        final RecyclerView list = chat.findViewById(R.id.recyclerview);
        StringBuilder tooLong = new StringBuilder();
        // 501 characters, one more than the 500 allowed by the toast checked below.
        for (int i = 0; i < 501; i++) {
            tooLong.append('字');
        }
        ((EditText) chat.findViewById(R.id.etMsg)).setText(tooLong);
        chat.findViewById(R.id.tvSend).performClick();
        // getData is the adapter's own list, so later checks see the row being removed without
        // fetching the list again.
        final List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The message is shown as soon as Send is pressed, then removed when the server's refusal
        // arrives.
        assertEquals(1, shown.size());
        TestSupport.waitFor(() -> shown.isEmpty());
        assertEquals("消息太长了，最多500字", ShadowToast.getTextOfLatestToast());

        // Disconnecting the app's socket clears socketLogined, which the send button checks before
        // it sends anything.
        ChatManager.getInstance().mSocket.disconnect();
        TestSupport.waitFor(() -> !ChatManager.getInstance().socketLogined);
        ((EditText) chat.findViewById(R.id.etMsg)).setText("不会发出");
        chat.findViewById(R.id.tvSend).performClick();
        assertEquals("服务端连接中断", ShadowToast.getTextOfLatestToast());
        // Offline, nothing is added to the list, so it stays empty after the earlier refusal
        // removed the only row.
        assertTrue(shown.isEmpty());
    }

    @Test
    public void theRecentContactAndSocketTestScreensWorkWhenStartedByIntent() {
        // This contact has no createtime and is still listed.
        RecentContactInfo c = new RecentContactInfo();
        c.uid = 4;
        c.name = "user4";
        c.msg = "在吗";
        DaoManager.getInstance().addRecentContact(c, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentContactActivity.class);
        intent.putExtra("user", "{\"uid\":1,\"userName\":\"user1\"}");
        RecentContactActivity recent = TestSupport.start(RecentContactActivity.class, intent);
        RecyclerView list = recent.findViewById(R.id.recyclerview);
        TestSupport.settle(200);
        // Child 0 is the contact itself, because this screen has no header row above the list.
        assertTrue(TestSupport.texts(list.getChildAt(0)).contains("在吗"));
        list.getChildAt(0).findViewById(R.id.llMain).performClick();
        assertTrue(TestSupport.startNext() instanceof ImListActivity);

        // In MsgTestActivity, logging in or out switches which of tvLogin and tvLoginOut is
        // visible, and the test waits for each switch before the next click.
        final MsgTestActivity test = TestSupport.start(MsgTestActivity.class, null);
        TestSupport.waitFor(() -> test.findViewById(R.id.tvLoginOut).getVisibility() == View.VISIBLE);
        test.findViewById(R.id.tvLoginOut).performClick();
        TestSupport.waitFor(() -> test.findViewById(R.id.tvLogin).getVisibility() == View.VISIBLE);
        test.findViewById(R.id.tvSend).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        test.findViewById(R.id.tvLogin).performClick();
        TestSupport.waitFor(() -> test.findViewById(R.id.tvLoginOut).getVisibility() == View.VISIBLE);
    }
}
