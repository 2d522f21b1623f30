/*
 * Runs a two-step sign-up screen whose two pages are built in advance and held in a pager. Page
 * one checks the phone and password locally, then asks the presenter for an SMS code.
 * getSmsCodeSuccess then copies the phone and the MD5 of the password into the shared userBean and
 * moves to page two. Page two fills userBean with a nickname, gender, birthday and an uploaded
 * avatar URL, and tvOk passes it with the typed code to the presenter. registerSuccess saves the
 * user, posts a login event and closes the screen, while the back key steps to the previous page.
 */
package me.quavitor.act.www.login;

import PubStatic.Event;

import UmModel.UserBean;

import UmPresenter.RegisterPresenter;

import PrideVel.FileUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.ImageUploader;
import PrideVel.MD5Util;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.TipsUtil;

import MivoLio.IndexViewPager;
import MivoLio.materialdialogs.MaterialDialog;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IRegisterView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;
import me.quavitor.act.www.weiyu.SelectPicActivity;

/**
 * 注册界面：两个view，
 * 发送验证码之前，收集数据并进行有效性检测
 * 发送验证码之后-》完善信息
 * 提交，然后就登录进首页
 */
public class RegisterActivity extends ToolbarActivity implements IRegisterView {

    //用户注册信息
    UserBean userBean;

    @Bind(R.id.viewpager)
    IndexViewPager mViewPager;
    RegisterPresenter registerPresenter;

    List<View> viewLists;
    //第一个view
    EditText etMPhone,etPwd;
    TextView tvNext;

    //第二个view
    TextView tvOk,etBirthday;
    EditText etCode,etUserName;
    TextView etGender;
    SimpleDraweeView ivHead;

    /**
     * Datepicker
     */
    int year,month,day;
    DatePickerDialog datePickerDialog;


    @Override
    protected void initPresenter() {
        registerPresenter = new RegisterPresenter(context,this);
        registerPresenter.init();
    }

    @Override
    public void initView() {
        // The bean is created only when absent, so values already collected in it are kept.
        if(userBean==null){
            userBean = new UserBean();
        }
        // Page order is list order: index 0 is the phone and password page and index 1 is the code
        // and profile page. MyAdapter and the back key both rely on this order.
        viewLists = new ArrayList<>();
        final View regOneView = getLayoutInflater().inflate(R.layout.ll_reg_one, null);
        etMPhone = (EditText) regOneView.findViewById(R.id.et_mPhone);
        etPwd = (EditText) regOneView.findViewById(R.id.et_pwd);
        tvNext = (TextView) regOneView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The checks run in this order and stop at the first failure: the phone must be
                // exactly 11 characters, then the password 6 to 16 characters inclusive. For
                // example, a 5-character password shows only the too-short message.
                if(etMPhone.length()!=11){
                    showMsg("手机号码不符合规则");
                }else if(etPwd.length()<6){
                    showMsg("密码不少于6位");
                }else if(etPwd.length()>16){
                    showMsg("密码不大于16位");
                }else {
                    // The button is disabled so no second request is sent while one is pending;
                    // loadFinish turns it back on.
                    tvNext.setEnabled(false);
                    // Only the phone goes to the presenter here. Phone and password are written
                    // into userBean later, in getSmsCodeSuccess, from whatever the fields hold at
                    // that moment.
                    registerPresenter.getSmsCode(etMPhone.getText().toString().trim(),0);
                }
            }
        });
        viewLists.add(regOneView);

        //第二个界面
        final View regTwoView = getLayoutInflater().inflate(R.layout.ll_reg_two, null);
        ivHead = (SimpleDraweeView) regTwoView.findViewById(R.id.iv_head);
        etCode = (EditText) regTwoView.findViewById(R.id.et_code);
        etUserName = (EditText) regTwoView.findViewById(R.id.et_nickname);

        etUserName.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                // The cursor positions are saved first because the loop below removes characters
                // just before the cursor.
                selectionStart = etUserName.getSelectionStart();
                selectionEnd = etUserName.getSelectionEnd();

                // 先去掉监听器，否则会出现栈溢出
                etUserName.removeTextChangedListener(this);

                // Trims the text and replaces every character above 0xFF with two asterisks, so
                // such characters count twice against length (24). For example, 12 of them count
                // 24 and pass, but a 13th makes 26, so characters before the cursor are deleted
                // one at a time until the count is within the limit.
                while (s.toString().trim().replaceAll("[^\\x00-\\xff]", "**").length() > length) { // 当输入字符个数超过限制的大小时，进行截断操作
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }
                // The text is written back and the cursor restored while the listener is detached,
                // so these changes do not re-enter afterTextChanged.
                etUserName.setText(s);
                etUserName.setSelection(selectionStart);

                // 恢复监听器
                etUserName.addTextChangedListener(this);
            }
        });

        etGender = (TextView) regTwoView.findViewById(R.id.et_gender);
        tvOk = (TextView) regTwoView.findViewById(R.id.tv_ok);
        etBirthday = (TextView) regTwoView.findViewById(R.id.et_birthday);

        final String[] genders = {"男","女"};
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the nickname is read at submit time; gender, birthday and avatar are put
                // into userBean by their own handlers. The SMS code is passed separately and is
                // not stored in the bean.
                userBean.userName = etUserName.getText().toString();
                String smsCode = etCode.getText().toString();
                registerPresenter.register(userBean,smsCode);
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicActivity.toSelectPicActivity(RegisterActivity.this,null, 1,1);
            }
        });
        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(context)
                        .title("选择性别")
                        .items(genders)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                etGender.setText(genders[which]);
                                // Stores the picked position as a 1-based string: the first item
                                // gives "1" and the second gives "2".
                                userBean.userGender = (which+1)+"";
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and then reused, so the defaults below apply only to
                // the first opening.
                if(datePickerDialog==null){
                    // month holds a 1-based month and is reduced by one when passed, because the
                    // picker takes a zero-based month, so the dialog first opens at January 1,
                    // 1990.
                    year = 1990;
                    month = 1;
                    day = 1;
                    datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int y, int m, int d) {
                            try{
                                // m is zero-based, so one is added, and month and day are padded
                                // to two digits. For example, 1990, 0, 5 becomes 1990-01-05, which
                                // is shown and stored as userBean.birthday.
                                String monthStr = (m+1)+"";
                                if(monthStr.length()==1){
                                    monthStr = "0"+monthStr;
                                }
                                String dayStr = d+"";
                                if(dayStr.length()==1){
                                    dayStr = "0"+dayStr;
                                }
                                userBean.birthday = y+"-"+monthStr+"-"+dayStr;
                                etBirthday.setText(userBean.birthday);
                            }catch (Exception e){
                            }
                        }
                    },year,month-1,day);
                    // Only the years 1900 through 2006 can be picked.
                    datePickerDialog.setYearRange(1900,2006);
                    datePickerDialog.setAccentColor(getResources().getColor(R.color.main_theme_color));
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        viewLists.add(regTwoView);

        // The adapter is set after both pages are in viewLists, because getCount reads the list
        // size.
        mViewPager.setAdapter(new MyAdapter());
    }

    @Override
    public String getMainTitle() {
        return "注册";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reg;
    }

    @Override
    public void registerSuccess(final UserBean userBean) {
        // The parameter shadows the field, so the bean handed back by the presenter is the one
        // that gets saved.
        PrefsUtil.saveUserInfo(context,userBean);
        EventBus.getDefault().post(new Event.LoginSuccessEvent());
        finish();
    }

    @Override
    public void getSmsCodeSuccess(String msg) {
        // Returns early when isDestroy is set, so no message, bean update or page change happens
        // on a finished screen.
        if(isDestroy){
            return;
        }
        if(StringUtil.isNotBlank(msg)){
            showMsg(msg);
        }else{
            showMsg("验证码发送成功");
        }
        // Phone and hashed password are taken from the fields' current text and kept in userBean
        // until submit; the pager then advances from page one to page two.
        userBean.userId = etMPhone.getText().toString();
        userBean.password = MD5Util.getMD5String(etPwd.getText().toString());

        //到达下一个界面
        mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
    }

    @Override
    public void checkSmsCodeSuccess() {
    }

    /**
     * Serves the views already built in viewLists rather than creating new ones. destroyItem and
     * instantiateItem remove and re-add the same objects.
     */
    public class MyAdapter extends PagerAdapter {
        //viewpager中的组件数量
        @Override
        public int getCount() {
            return viewLists.size();
        }
        //滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));

        }
        //每次滑动的时候生成的组价
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            // The page view itself is returned as the key, so isViewFromObject can match it by
            // identity.
            return viewLists.get(position);
        }
        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // On the first page, back calls onBackPressed, which asks for confirmation; on the
            // second page it returns to the first. The key is consumed in both cases by returning
            // true.
            if(mViewPager.getCurrentItem()==0){
                onBackPressed();
            }else{
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 昵称最大长度（非单字节字符按2个计）
     */
    private int length = 24;
    @Override
    public void onBackPressed() {
        // super is not called, so the screen is not closed here; closing is left to
        // TipsUtil.finishTip.
        TipsUtil.finishTip(RegisterActivity.this,"确认要放弃注册吗?");
    }

//-----------------------------用户头像管理----------------------------------------
    /**
     * 选择头像后事件
     * @param event
     */
    String headPath;
    public void onEventMainThread(Event.HeadPathEvent event) {
        // Keeps the picked path for uploadUserHead, shows a 150 by 150 preview from the local
        // file, then starts the upload.
        headPath = event.getPath();
        ImageLoadUtil.loadImage("file:///" + event.getPath(), ivHead, 150, 150);
        uploadUserHead();
    }
    /**
     * 上传用户头像
     */
    public void uploadUserHead() {
        ImageUploader imageUploader = new ImageUploader(context);
        imageUploader.setImagePath(headPath);
        imageUploader.upLoad();
        // On success the local file is deleted and the returned URL becomes userBean.userHead,
        // which is sent with the next register call. On failure userHead keeps its previous value.
        imageUploader.setOnUploadListener(new ImageUploader.OnUploadListener() {
            @Override
            public void onSuccess(String imgUrl, String imgPath) {
                FileUtil.deleteFile(headPath);
                userBean.userHead = imgUrl;
            }
            @Override
            public void onFailure() {
            }

            @Override
            public void onPercent(double percent) {
            }
        });
    }

    @Override
    public void loadFinish() {
        super.loadFinish();
        // Re-enables the next button that was disabled before the SMS code request.
        tvNext.setEnabled(true);
    }
}
