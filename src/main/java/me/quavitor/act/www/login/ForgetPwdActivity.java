/*
 * Password reset screen that works by SMS. Getting a code checks the number's length and asks
 * registerPresenter for a code in mode 1. Confirming checks the number, code and password, then
 * sends the phone, the code and an MD5 hash of the new password in one modifyPwd call; there is no
 * separate code check step. On success, the returned user is saved as the current login, a
 * LoginSuccessEvent is posted and the screen closes.
 */
package me.quavitor.act.www.login;

import PubStatic.Event;

import UmModel.UserBean;

import UmPresenter.ModifyPwdPresenter;
import UmPresenter.RegisterPresenter;

import PrideVel.MD5Util;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.IView.IPwdView;
import me.quavitor.act.www.IView.IRegisterView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends ToolbarActivity implements IRegisterView,IPwdView {


    @Bind(R.id.et_mPhone)
    EditText etMPhone;
    @Bind(R.id.tv_getSmsCode)
    TextView tvGetSmsCode;
    @Bind(R.id.et_smsCode)
    EditText etSmsCode;
    @Bind(R.id.et_pwd)
    EditText etPwd;

    RegisterPresenter registerPresenter;

    ModifyPwdPresenter modifyPwdPresenter;




    /**
     * Takes no extras, because this screen has only one mode.
     */
    public static void toForgetPwdActivity(Context context){
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forger_pwd;
    }

    @Override
    protected void initPresenter() {
        registerPresenter = new RegisterPresenter(context, this);
        modifyPwdPresenter = new ModifyPwdPresenter(context,this);
    }




    @Override
    public String getMainTitle() {
        return "忘记密码";
    }

    public void onEventMainThread(Event.LoginSuccessEvent event) {
        finish();
    }

    @OnClick({R.id.tv_getSmsCode, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getSmsCode:
                // Only the length is checked; the text is sent untrimmed.
                if(etMPhone.length()!=11){
                    showMsg("手机号码不符合规则");
                    return;
                }
                registerPresenter.getSmsCode(etMPhone.getText().toString(),1);
                break;
            case R.id.tv_ok:
                if(etMPhone.length()!=11){
                    showMsg("手机号码不符合规则");
                    return;
                }
                if(etSmsCode.length()<4){
                    showMsg("验证码不正确");
                    return;
                }

                // Only a minimum of 6 applies here; unlike the bind screen, there is no upper
                // limit.
                if(etPwd.length()< 6){
                    showMsg("密码不小于6位");
                    return;
                }

                // Only the password is hashed on the device; the phone and code are sent as typed.
                modifyPwdPresenter.modifyPwd(etMPhone.getText().toString(),etSmsCode.getText().toString(), MD5Util.getMD5String(etPwd.getText().toString()));
                break;
            default:
                break;

        }
    }

    @Override
    public void registerSuccess(UserBean userBean) {

    }

    @Override
    public void getSmsCodeSuccess(String msg) {
        tvGetSmsCode.setEnabled(false);
        tvGetSmsCode.setText("已发送成功");
        tvGetSmsCode.setBackgroundResource(R.drawable.corner_ddd);
        if (StringUtil.isNotBlank(msg)) {
            showMsg(msg);
        } else {
            showMsg("验证码发送成功");
        }
    }

    /**
     * Left empty because this flow never calls checkSmsCode.
     */
    @Override
    public void checkSmsCodeSuccess() {

    }

    @Override
    public void modifySuccess(UserBean userBean) {
        showMsg("密码修改成功");
        // Saving the returned user makes the reset count as a login, and the event lets screens
        // that handle LoginSuccessEvent close as well.
        PrefsUtil.saveUserInfo(context,userBean);
        EventBus.getDefault().post(new Event.LoginSuccessEvent());
        finish();
    }

    /**
     * Does nothing, so the form stays filled in for another try.
     */
    @Override
    public void modifyFail(String msg) {

    }
}
