/*
 * Exercises presenters end to end against StandInServer: each test calls a presenter with a
 * recording view, runs the main looper until enough callbacks have arrived, then compares the
 * recorded sequence in told. setUp resets the server and logs the device out so every test starts
 * from seed data. The expected strings, error messages included, are the server's answers passed
 * through, which ties each presenter's callback order to what the server returns.
 */
package me.quavitor.act.www.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.catalog.CatalogPresenter;
import me.quavitor.act.www.mvp.login.LoginPresenter;
import me.quavitor.act.www.mvp.login.LoginView;
import me.quavitor.act.www.mvp.sub.SubPresenter;
import me.quavitor.act.www.mvp.sub.SubView;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's presenters against the stand-in server, through AppClient and ApiCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /** What a view was told, in order. */
    private final List<String> told = new ArrayList<>();
    /**
     * Last user passed to showUserInfo; it stays null when login fails.
     */
    private UserInfo shownUser;

    private final LoginView loginView = new LoginView() {
        @Override
        public void showUserInfo(UserInfo userInfo) {
            shownUser = userInfo;
            // Records whether the callback arrived on the main looper, so the login test catches a
            // result delivered on the network thread.
            told.add(Looper.myLooper() == Looper.getMainLooper() ? "user" : "user off the main thread");
        }

        @Override
        public void showLoading(String msg) {
            told.add("loading");
        }

        @Override
        public void hideLoading() {
            told.add("hide");
        }

        @Override
        public void getDataFail(String msg) {
            told.add("fail:" + msg);
        }
    };

    @Before
    public void setUp() {
        // The same port lookup as TestSupport.server, followed by a reset to seed state.
        StandInServer.at(Uri.parse(BaseCommonValue.ROOT_URL).getPort()).reset();
        // An empty UserInfo removes any token an earlier test saved.
        UserInfoDataManager.saveUserInfo(new UserInfo());
    }

    @After
    public void tearDown() {
        // Undoes the registration made in the token-expiry test.
        EventBus.getDefault().unregister(this);
    }

    /** Runs the main looper until the view has been told `count` things, or fails after 10 s. */
    private void await(int count) {
        long end = System.currentTimeMillis() + 10000;
        // idle runs only tasks already due without moving app time on; yield gives the network
        // threads a turn.
        while (told.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The failure message lists what the view was told, showing which callback never came.
        assertTrue("view was told " + told, told.size() >= count);
    }

    @Test
    public void theApplicationStartsThroughTheHotFixStub() {
        assertNotNull(AppApplication.appContext);
        // Checks that appContext leads back to the very Application Robolectric created.
        assertEquals(RuntimeEnvironment.getApplication(), AppApplication.appContext.getApplicationContext());
    }

    @Test
    public void loginKeepsTheServersAccount() {
        new LoginPresenter(loginView).login("test", "123456");
        await(3);
        // Order matters: loading precedes the result, and hide comes last even on success.
        assertEquals("[loading, user, hide]", told.toString());
        assertEquals(1, shownUser.uid);
        assertNotNull(shownUser.token);
        // Saving and reading back checks that the token survives persistence.
        UserInfoDataManager.saveUserInfo(shownUser);
        assertEquals(shownUser.token, UserInfoDataManager.getUserInfo().token);
    }

    @Test
    public void aWrongPasswordReachesGetDataFailWithTheServersMessage() {
        new LoginPresenter(loginView).login("test", "654321");
        await(3);
        // The message after "fail:" is the server's text for the wrong password, passed through
        // unchanged.
        assertEquals("[loading, fail:密码错误, hide]", told.toString());
        // The failure path never reaches showUserInfo.
        assertNull(shownUser);
    }

    /**
     * EventBus finds this subscriber by its onEvent name and event parameter type once
     * register(this) has been called.
     */
    public void onEvent(BaseEvent.TokenExpireEvent event) {
        told.add("expired");
    }

    @Test
    public void aTokenTheServerNoLongerKnowsPostsTokenExpireEvent() {
        UserInfo stale = new UserInfo();
        stale.uid = 1;
        stale.token = "no-longer-valid";
        // The stale token is stored before loginOut so the request carries a token the server
        // rejects.
        UserInfoDataManager.saveUserInfo(stale);
        EventBus.getDefault().register(this);
        new LoginPresenter(loginView).loginOut();
        await(1);
        // Exactly one entry is expected at the moment await returns: the event, with no view
        // callback before it.
        assertEquals("[expired]", told.toString());
    }

    @Test
    public void aListPresenterShowsTheServersItems() {
        final List<Catalog> shown = new ArrayList<>();
        IBaseListView<Catalog> view = new IBaseListView<Catalog>() {
            @Override
            public void showData(List<Catalog> data) {
                shown.addAll(data);
                told.add("data");
            }

            @Override
            public void showLoading(String msg) {
            }

            @Override
            public void hideLoading() {
                told.add("hide");
            }

            @Override
            public void getDataFail(String msg) {
                told.add("fail:" + msg);
            }
        };
        new CatalogPresenter(view).getCatalogList(RuntimeEnvironment.getApplication(), 0, 1);
        // Two callbacks are awaited, data then hide; no loading entry appears because this view's
        // showLoading records nothing.
        await(2);
        assertEquals("[data, hide]", told.toString());
        assertFalse(shown.isEmpty());
        assertNotNull(shown.get(0).title);
    }

    @Test
    public void aFailureThatCarriesDataReachesOnFailureWithTheModel() {
        final List<WordBean> failed = new ArrayList<>();
        SubView view = new SubView() {
            @Override
            public void showData(WordBean t) {
                told.add("data");
            }

            @Override
            public void showFailData(WordBean t, String msg) {
                failed.add(t);
                told.add("failData:" + msg);
            }

            @Override
            public void showWordBean(WordBean t) {
                told.add("word");
            }

            @Override
            public void showLoading(String msg) {
            }

            @Override
            public void hideLoading() {
                told.add("hide");
            }

            @Override
            public void getDataFail(String msg) {
                told.add("fail:" + msg);
            }
        };
        // The sentence is one the server already holds, so the check fails while still carrying a
        // model.
        new SubPresenter(view).checkWord("但愿人长久，千里共婵娟。");
        await(2);
        // The failure reaches showFailData with the server's message rather than getDataFail.
        assertEquals("[failData:该句子已存在, hide]", told.toString());
        // The model handed to showFailData carries the sentence that was checked.
        assertEquals("但愿人长久，千里共婵娟。", failed.get(0).content);
    }
}
