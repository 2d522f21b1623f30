/*
 * Tests the old account screens: registering with a head picture, resetting a password, changing
 * the bound phone, and WeiboCollectActivity. Each SMS code is read back with
 * OldPresenterApi.smsCode for the phone, so the test can type what the server expects. logIn
 * clears the stored user, logs in through the login screen and returns the stored uid, which
 * checks both accepted and refused credentials. registerDirectly creates an account by sending the
 * register screen's two requests without the UI.
 */
package me.quavitor.act.www.old.p4;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.login.BindUserIdActivity;
import me.quavitor.act.www.login.ForgetPwdActivity;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.login.RegisterActivity;
import me.quavitor.act.www.login.WeiboCollectActivity;
import me.quavitor.act.www.weiyu.SelectPicActivity;
import standin.OldPresenterApi;

/** The old account screens: register, reset a password, change the bound phone, Weibo collect. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends ScreenTest {

    /** Logs in through the current login screen; the uid it got (0 when refused). */
    private int logIn(String account, String pwd) {
        // Saving an empty UserInfo first means a refused login reads back that empty record's uid,
        // which the tests expect to be 0, not the previous user's.
        UserInfoDataManager.saveUserInfo(new UserInfo());
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.et_mPhone, account);
        type(a, R.id.et_pwd, pwd);
        // Cleared so that a toast from an earlier step is not taken as this attempt's answer.
        ShadowToast.reset();
        a.findViewById(R.id.tv_login).performClick();
        // A login ends either by finishing the screen or with a toast, and either one ends the
        // wait.
        waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return UserInfoDataManager.getUserInfo().uid;
    }

    @Test
    public void aNewPhoneRegistersWithAHeadPictureAndCanThenLogIn() throws Exception {
        qiniuToken();
        String picked = photo("DCIM/Camera/me.jpg");
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.et_mPhone, "13800000001");
        type(reg, R.id.et_pwd, "secret1");
        reg.findViewById(R.id.tv_next).performClick();
        toast("验证码已发送，请注意查收");
        String code = OldPresenterApi.smsCode("13800000001");
        assertNotNull(code);

        reg.findViewById(R.id.iv_head).performClick();
        Activity picker = next();
        assertTrue(picker instanceof SelectPicActivity);
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // Both the adapter count and the laid-out children must be 1, so the single photo's cell
        // exists before it is tapped.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        TestSupport.settle(1500);      // the head picture's upload

        type(reg, R.id.et_nickname, "新来的");
        // Picks a code certain to be wrong: if the real code is 000000 it types 111111, and
        // otherwise it types 000000.
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.tv_ok).performClick();
        toast("验证码不正确");
        assertFalse(reg.isFinishing());
        type(reg, R.id.et_code, code);
        reg.findViewById(R.id.tv_ok).performClick();
        waitFor(reg::isFinishing);
        int uid = UserInfoDataManager.getUserInfo().uid;
        // Only a uid above 4 is accepted as the newly created account.
        assertTrue(uid > 4);
        String head = UserInfoDataManager.getUserInfo().userHead;
        assertTrue(head, head != null && head.contains("head/"));
        assertTrue(new java.io.File(picked).exists());   // the uploaded copy is gone, the photo stays

        // Logging in with the same phone and password returns the same uid, which shows the
        // password was stored.
        assertEquals(uid, logIn("13800000001", "secret1"));

        // the phone is taken now: no code is made for it
        RegisterActivity again = open(RegisterActivity.class, null);
        type(again, R.id.et_mPhone, "13800000001");
        type(again, R.id.et_pwd, "secret2");
        again.findViewById(R.id.tv_next).performClick();
        // A second registration for the same phone is refused at the code request, even with a
        // different password.
        toast("该手机号已经被注册");
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        registerDirectly("13800000002", "oldpwd1");
        ForgetPwdActivity.toForgetPwdActivity(host());
        Activity a = next();
        type(a, R.id.et_mPhone, "13800000002");
        a.findViewById(R.id.tv_getSmsCode).performClick();
        toast("验证码已发送，请注意查收");
        // After the code is sent, the request button's text changes to 已发送成功.
        assertEquals("已发送成功", ((TextView) a.findViewById(R.id.tv_getSmsCode)).getText().toString());
        type(a, R.id.et_smsCode, OldPresenterApi.smsCode("13800000002"));
        type(a, R.id.et_pwd, "newpwd1");
        a.findViewById(R.id.tv_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        int uid = UserInfoDataManager.getUserInfo().uid;
        // The uid read after the reset screen finished is the one that only the new password may
        // log in as; the old password gives 0.
        assertEquals(0, logIn("13800000002", "oldpwd1"));
        assertEquals(uid, logIn("13800000002", "newpwd1"));
    }

    @Test
    public void theBoundPhoneIsChanged() {
        loginAs(1);
        BindUserIdActivity.toBindUserIdActivity(host(), 1);
        Activity a = next();
        type(a, R.id.et_mPhone, "13800000003");
        a.findViewById(R.id.tv_getSmsCode).performClick();
        toast("验证码已发送，请注意查收");
        type(a, R.id.et_smsCode, OldPresenterApi.smsCode("13800000003"));
        a.findViewById(R.id.tv_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        // After rebinding, user 1 logs in with the new phone and 123456, and the old account name
        // test no longer logs in.
        assertEquals(1, logIn("13800000003", "123456"));
        assertEquals(0, logIn("test", "123456"));
    }

    @Test
    public void weiboCollectEndsAsTheWeiboStandInAnswers() {
        WeiboCollectActivity a = open(WeiboCollectActivity.class, null);
        assertEquals("当前Token:", ((TextView) a.findViewById(R.id.tvToken)).getText().toString());
        a.findViewById(R.id.btnCollect).performClick();     // answered at once: no request goes out
        a.findViewById(R.id.btnEmoji).performClick();
        TestSupport.settle(300);
        // After both taps, tvResult stays empty and the screen stays open.
        assertEquals("", ((TextView) a.findViewById(R.id.tvResult)).getText().toString());
        assertFalse(a.isFinishing());
    }

    /** A registration done before (register screen's requests, sent by the test). */
    public static void registerDirectly(String phone, String pwd) {
        // The code request must come first, so a code exists for the phone when the register
        // request reads it.
        old(0, "getSmsCode", "userId=" + phone + "&type=0");
        // The password is sent as PrideVel.MD5Util's hash string inside the userInfo JSON, not as
        // typed.
        String info = "{\"userId\":\"" + phone + "\",\"userName\":\"u" + phone + "\",\"password\":\""
                + PrideVel.MD5Util.getMD5String(pwd) + "\"}";
        old(0, "register", TestSupport.form(0, "userInfo", info, "smsCode", OldPresenterApi.smsCode(phone)).substring(6));
    }
}
