/*
 * Screen for changing the phone number bound to the signed-in account. initPresenter reads the
 * launch mode, shows the password row when the mode is 0, creates the SMS and bind presenters and
 * loads the current number from saved prefs. Getting a code checks the entered number and asks
 * registerPresenter to send one; confirming checks the whole form and has the code verified first.
 * The bind request is sent only from checkSmsCodeSuccess, using the userId stored by the last
 * click. bindSuccess then posts the new number and closes the screen.
 */
package me.quavitor.act.www.login;

import PubStatic.Event;

import UmModel.UserBean;

import UmPresenter.AccountBindPresenter;
import UmPresenter.RegisterPresenter;

import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.IView.IAccountBindView;
import me.quavitor.act.www.IView.IRegisterView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

/**
 * 更换手机号
 */
public class BindUserIdActivity extends ToolbarActivity implements IRegisterView,IAccountBindView {


    @Bind(R.id.et_mPhone)
    EditText etMPhone;
    @Bind(R.id.tv_getSmsCode)
    TextView tvGetSmsCode;
    @Bind(R.id.et_smsCode)
    EditText etSmsCode;
    @Bind(R.id.tvUserId)
    TextView tvUserId;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.llPwd)
    LinearLayout llPwd;
    @Bind(R.id.line2)
    View line2;

    // 0 时需要填写密码
    int type ;

    /**
     * The number currently bound, loaded once in initPresenter and used to reject rebinding the
     * same number.
     */
    String oldUserId;

    RegisterPresenter registerPresenter;

    AccountBindPresenter accountBindPresenter;

    /**
     * Written by each click and read later by checkSmsCodeSuccess and bindSuccess, so the async
     * callbacks use the number from the most recent click.
     */
    String userId;




    /**
     * type 0 asks for a password and 1 does not; any other value hides the password row, and
     * checkSmsCodeSuccess then sends no bind request.
     */
    public static void toBindUserIdActivity(Context context,int type){
        Intent intent = new Intent(context, BindUserIdActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_userid;
    }

    @Override
    protected void initPresenter() {

        // Without extras, type keeps its default of 0, so the password row is shown.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            type = bundle.getInt("TYPE");
        }

        // Only mode 0 makes the password row and its divider visible; otherwise they keep the
        // visibility set in the layout.
        if(type==0){
            llPwd.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }


        registerPresenter = new RegisterPresenter(context, this);
        accountBindPresenter = new AccountBindPresenter(context,this);

        oldUserId = PrefsUtil.getUserInfo(context).userId;
        tvUserId.setText("当前手机号:"+oldUserId);

    }




    @Override
    public String getMainTitle() {
        return "更换手机号";
    }

    /**
     * A login success delivered on the main thread closes this screen as well.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        finish();
    }

    @OnClick({R.id.tv_getSmsCode, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getSmsCode:
                // The length counts raw characters, so a valid 11-digit number with a trailing
                // space (12 characters) is rejected before trimming.
                if(etMPhone.length()!=11){
                    showMsg("手机号码不符合规则");
                    return;
                }
                userId = etMPhone.getText().toString().trim();

                // Rejects the number already bound before any SMS is requested.
                if(userId.equals(oldUserId)){
                    showMsg("该手机号已经被绑定");
                    return;
                }

                // The second argument is 0 here and 1 on the forgot-password screen.
                registerPresenter.getSmsCode(etMPhone.getText().toString(),0);
                break;
            case R.id.tv_ok:
                // The same-number check runs before the length check here, which only changes
                // which message the user sees first.
                userId = etMPhone.getText().toString().trim();

                if(userId.equals(oldUserId)){
                    showMsg("该手机号已经被绑定");
                    return;
                }

                if(etMPhone.length()!=11){
                    showMsg("手机号码不符合规则");
                    return;
                }
                // A code needs at least 4 characters; there is no upper limit.
                if(etSmsCode.length()<4){
                    showMsg("验证码不正确");
                    return;
                }

                if(type==0){
                    if(etPwd.length()==0){
                        showMsg("没有填写密码");
                        return;
                    }

                    // Allowed lengths are 6 to 16 inclusive: 5 is rejected and 16 is accepted.
                    if(etPwd.length()< 6 || etPwd.length()> 16){
                        showMsg("密码长度为6-16位");
                        return;
                    }
                }

                // Only the code is verified here; binding waits for checkSmsCodeSuccess.
                registerPresenter.checkSmsCode(userId, etSmsCode.getText().toString().trim());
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
        // Disabling the button stops repeat requests; nothing in this class enables it again.
        tvGetSmsCode.setEnabled(false);
        tvGetSmsCode.setText("已发送成功");
        tvGetSmsCode.setBackgroundResource(R.drawable.corner_ddd);
        if (StringUtil.isNotBlank(msg)) {
            showMsg(msg);
        } else {
            showMsg("验证码发送成功");
        }
    }

    @Override
    public void checkSmsCodeSuccess() {
        // Mode 1 sends an empty password, while mode 0 sends the trimmed text from etPwd as
        // entered.
        if(type==1){
            accountBindPresenter.accountBindPhone(userId,0,"");
        }else if(type==0){
            accountBindPresenter.accountBindPhone(userId, 0, etPwd.getText().toString().trim());
        }
    }

    @Override
    public void bindSuccess() {
        showMsg("手机号更换成功");
        // Other subscribers receive the new number before this screen closes.
        EventBus.getDefault().post(new Event.BindSuccessEvent(userId));
        finish();
    }

    @Override
    public void unBindSuccess() {

    }
}
