package me.quavitor.act.www.old.p4;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import PubStatic.Event;
import UmModel.MsgBean;
import UmModel.MsgJson;
import UmModel.UserBean;
import de.greenrobot.event.EventBus;
import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.ChatImActivity;

/**
 * Job 4: the old chat opens with its user (as the recent-chat row opens it), shows the other side's
 * message as the screen receives it (ChatMsgEvent) and the user's own sent text; in the first commit
 * it loads no history and sends nothing to the server (loadData and sendMsg only touch the list).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatImTest extends ScreenTest {

    private static UserBean user(int uid) {
        return new Gson().fromJson(new JsonParser().parse(old(1, "getUserInfo", "userId=" + uid))
                .getAsJsonObject().get("data"), UserBean.class);
    }

    private static MsgBean from(UserBean who, String text) {
        MsgBean m = new MsgBean();
        m.userBean = who;
        m.content = new Gson().toJson(new MsgJson(text));
        m.createtime = "2024-05-01 10:00:00";
        return m;
    }

    @Test
    public void theChatShowsTheOtherSidesMessagesAndTheUsersOwn() {
        UserInfo me = loginAs(1);
        me.userHead = user(1).userHead;                 // as the login keeps it
        UserInfoDataManager.saveUserInfo(me);
        UserBean other = user(3);
        ChatImActivity.toChatImActivity(host(), other);
        ChatImActivity chat = (ChatImActivity) next();
        assertEquals("与" + other.userName + "对话", ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());

        EventBus.getDefault().post(new Event.ChatMsgEvent(from(other, "在吗")));
        EventBus.getDefault().post(new Event.ChatMsgEvent(from(user(4), "不是这段对话的")));
        ListView list = chat.findViewById(R.id.listView);
        waitFor(() -> texts(layout(chat.getWindow().getDecorView())).contains("在吗"));

        type(chat, R.id.et_comment, "在的");
        chat.findViewById(R.id.tv_send).performClick();
        waitFor(() -> texts(layout(chat.getWindow().getDecorView())).contains("在的"));
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(texts(chat.getWindow().getDecorView()).contains("不是这段对话的"));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_comment)).getText().toString());
    }
}
