/*
 * Drives the old one-to-one chat screen under Robolectric, with user 1 logged in and chatting with
 * user 3. The screen is opened through ChatImActivity's own launcher, and ScreenTest.next then
 * builds the activity that the launcher started. The first test checks the toolbar title, a
 * history message, a sent text reaching the IM server and an incoming message, and it checks that
 * an EventBus message from user 4 adds no row. The second test makes a send fail twice: once with
 * an over-long text and once while the socket is down. It then resends the failed row through that
 * row's again button. Both tests wait for ChatManager's socketLogined before typing.
 */
package me.quavitor.act.www.old.p4;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.im.ChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import PubStatic.Event;
import UmModel.MsgBean;
import UmModel.UserBean;
import de.greenrobot.event.EventBus;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.mine.ChatImActivity;
import me.quavitor.act.www.msg.ChatTest;

/**
 * The old chat opens with its user (as the recent-chat row opens it), reads the history the
 * server keeps, sends the user's text through the app's chat connection (the server keeps it), and
 * shows the other side's message as it arrives; a message of another chat stays out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatImTest extends ScreenTest {

    /**
     * Asks the old getUserInfo endpoint, as viewer 1, for a profile and maps its "data" object
     * onto UserBean with Gson, so the chat launcher gets a bean of the shape it takes.
     */
    private static UserBean user(int uid) {
        return new Gson().fromJson(new JsonParser().parse(old(1, "getUserInfo", "userId=" + uid))
                .getAsJsonObject().get("data"), UserBean.class);
    }

    /**
     * Reads page 1 of the IM server's message list for toid 3 and returns the "msg" of the last
     * element of "data", which the tests treat as the newest message.
     */
    private static String lastOnServer() {
        JsonArray a = new JsonParser().parse(TestSupport.post(1, BaseCommonValue.IM_SERVER_URL + "user/getImMsgList",
                TestSupport.form(1, "toid", "3", "page", "1"))).getAsJsonObject().getAsJsonArray("data");
        return a.get(a.size() - 1).getAsJsonObject().get("msg").getAsString();
    }

    private static void logIn() {
        UserInfo me = loginAs(1);
        me.userHead = user(1).userHead;                 // as the login keeps it
        // Saving only after the avatar is copied stores the user record with userHead filled in.
        UserInfoDataManager.saveUserInfo(me);
    }

    @Test
    public void theChatReadsTheServersHistorySendsAndReceives() throws Exception {
        logIn();
        // The other side's message is sent before the screen opens, so the screen can only show it
        // by loading the conversation's history.
        ChatTest.otherSideSends("早上好");
        UserBean other = user(3);
        ChatImActivity.toChatImActivity(host(), other);
        ChatImActivity chat = (ChatImActivity) next();
        assertEquals("与" + other.userName + "对话", ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());
        // layout measures the window at 1080x1920 on each poll, so the list's rows exist before
        // texts reads them.
        waitFor(() -> texts(layout(chat.getWindow().getDecorView())).contains("早上好"));
        // The row count before sending is the index the sent message will take, which
        // getItem(history) relies on below.
        int history = chat.listView.getAdapter().getCount();

        // Sending is only tried once the socket is logged in; the second test shows that a send
        // while disconnected fails at once.
        waitFor(() -> ChatManager.getInstance().socketLogined);
        type(chat, R.id.et_comment, "在的");
        chat.findViewById(R.id.tv_send).performClick();
        // The input box is cleared as soon as send is tapped, before the server has the message.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_comment)).getText().toString());
        waitFor(() -> "在的".equals(lastOnServer()));
        // Type 0 on the row at index history means the message was confirmed as sent.
        waitFor(() -> ((MsgBean) chat.listView.getAdapter().getItem(history)).type == 0);   // sent, no spinner

        ChatTest.otherSideSends("在吗");
        MsgBean elsewhere = new MsgBean();
        elsewhere.userBean = user(4);
        elsewhere.content = "不是这段对话的";
        // A message from user 4 is posted straight on the EventBus, as a live message of another
        // conversation.
        EventBus.getDefault().post(new Event.ChatMsgEvent(elsewhere));
        waitFor(() -> texts(layout(chat.getWindow().getDecorView())).contains("在吗"));
        // The count rises by 2, one for the sent row and one for the incoming message; user 4's
        // message adds nothing.
        assertEquals(history + 2, chat.listView.getAdapter().getCount());
        assertFalse(texts(chat.getWindow().getDecorView()).contains("不是这段对话的"));
    }

    @Test
    public void aRefusedOrUnsentMessageFailsAndItsRowSendsItAgain() {
        logIn();
        ChatImActivity.toChatImActivity(host(), user(3));
        ChatImActivity chat = (ChatImActivity) next();
        waitFor(() -> ChatManager.getInstance().socketLogined);
        // new char[501] holds 501 '\0' characters, and replace turns them into a text one
        // character over the 500 limit that the toast names.
        type(chat, R.id.et_comment, new String(new char[501]).replace('\0', '字'));
        chat.findViewById(R.id.tv_send).performClick();
        // The last adapter item is the row just added for this text, and it is held by reference
        // so the condition sees its type change.
        MsgBean tooLong = (MsgBean) chat.listView.getAdapter().getItem(chat.listView.getAdapter().getCount() - 1);
        waitFor(() -> tooLong.type == 2);
        assertEquals("消息太长了，最多500字", ShadowToast.getTextOfLatestToast());

        // Drops the socket and waits for socketLogined to clear, so the next send happens while
        // offline.
        ChatManager.getInstance().mSocket.disconnect();
        waitFor(() -> !ChatManager.getInstance().socketLogined);
        type(chat, R.id.et_comment, "稍后再发");
        chat.findViewById(R.id.tv_send).performClick();
        MsgBean later = (MsgBean) chat.listView.getAdapter().getItem(chat.listView.getAdapter().getCount() - 1);
        // The check runs without waiting: while offline, the row is already marked failed (type 2)
        // when the click returns.
        assertEquals(2, later.type);
        ChatManager.getInstance().onLogin();
        waitFor(() -> ChatManager.getInstance().socketLogined);
        // Relayout so that the last child view is the row of the failed message before its again
        // button is tapped.
        layout(chat.getWindow().getDecorView());
        chat.listView.getChildAt(chat.listView.getChildCount() - 1).findViewById(R.id.tvAgain).performClick();
        // The same MsgBean must turn to type 0, and the server's newest message must be its text,
        // so the resend reuses the failed row rather than adding a new one.
        waitFor(() -> later.type == 0 && "稍后再发".equals(lastOnServer()));
    }
}
