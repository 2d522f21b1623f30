/*
 * Lets the user edit their stored profile and save it. initView copies the UserBean from PrefsUtil
 * into userBean, fills the labels and prepares the city picker. Each edit then changes userBean
 * and its label in place, either directly from a dialog (gender, birthday, address) or through
 * EventBus events handled below (name, sign, qq, weibo, head image). Nothing is persisted until
 * modifyUserInfoPresenter.modifyUserInfo succeeds and modifyUserInfoSuccess writes userBean back.
 * checkChange compares userBean with a fresh read from PrefsUtil to decide whether a save or a
 * save prompt is needed.
 */
package me.quavitor.act.www.mine;

import PubStatic.Event;

import UmModel.UserBean;

import UmPresenter.ModifyUserInfoPresenter;

import PrideVel.FileUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.ImageUploader;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import MivoLio.citypickerview.widget.CityPicker;
import MivoLio.materialdialogs.DialogAction;
import MivoLio.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.quavitor.act.www.IView.IModifyUserInfoView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;
import me.quavitor.act.www.weiyu.SelectPicActivity;

/**
 * 编辑个人信息页面
 */

public class ModifyUserInfoActivity extends ToolbarActivity implements IModifyUserInfoView {

    @Bind(R.id.tv_username)
    TextView tvUserName;//用户名

    @Bind(R.id.iv_head)
    SimpleDraweeView ivHead;//头像

    @Bind(R.id.tv_usersign)
    TextView tvUserSign;//用户签名

    @Bind(R.id.tv_qq)
    TextView tvQQ;//qq

    @Bind(R.id.tv_gender)
    TextView tvGender;//性别

    @Bind(R.id.tv_birthday)
    TextView tvBirthday;//生日

    @Bind(R.id.tv_address)
    TextView tvAddress;//所在地

    @Bind(R.id.tv_weibo)
    TextView tvWeibo;//微博号


    ModifyUserInfoPresenter modifyUserInfoPresenter;

    /**
     * Working copy edited by this screen. In it, userGender holds "1" or "2", birthday holds
     * yyyy-MM-dd, and userAddress holds "province,city" or a single name, as the dialogs below
     * write them.
     */
    UserBean userBean;

    String[] titles = new String[]{"修改昵称", "修改签名", "修改性别", "修改生日"};
    /**
     * Order matters: position 0 is saved as gender "1" and position 1 as "2", the same mapping
     * initUserInfo reads back.
     */
    String[] genders = new String[]{"男", "女"};

    DatePickerDialog datePickerDialog;
    CityPicker cityPicker;

    /**
     * Local path of the most recently picked head image; uploadUserHead deletes that file whether
     * its upload succeeds or fails.
     */
    String headPath;

    /**
     * Date preselected in the birthday dialog, with the month kept 1-based here and converted to
     * 0-based when passed to the picker.
     */
    int year, month, day;

    public static void toModifyUserInfoActivity(Context context) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_info;
    }

    @Override
    public String getMainTitle() {
        return "编辑资料";
    }


    @Override
    public int getRightRes() {
        return R.drawable.ic_topbar_confirm_white;
    }

    /**
     * Returns true if any of the eight editable fields differs from the stored copy. For example,
     * if only the gender was changed from "1" to "2", that one equals fails and the result is
     * true; with no edits every equals holds and the result is false.
     */
    public boolean checkChange() {
        UserBean oldUserBean = PrefsUtil.getUserInfo(context);
        return !(oldUserBean.userName.equals(userBean.userName) && oldUserBean.userSign.equals(userBean.userSign) && oldUserBean.userHead.equals(userBean.userHead) && oldUserBean.userAddress.equals(userBean.userAddress) && oldUserBean.weibo.equals(userBean.weibo) && oldUserBean.userGender.equals(userBean.userGender) && oldUserBean.qq.equals(userBean.qq) && oldUserBean.birthday.equals(userBean.birthday));
    }

    /**
     * With unsaved changes, asks before leaving. The positive button starts a save and leaves
     * closing to modifyUserInfoSuccess; the negative one finishes and drops the edits. If the save
     * fails, modifyUserInfoFail does nothing, so the screen stays open with the edits kept.
     */
    @Override
    public void onBackPressed() {
        if (checkChange()) {
            new MaterialDialog.Builder(context)
                    .title("退出编辑个人资料")
                    .content("你的个人资料已经修改,退出前要保存吗?")
                    .positiveText("保存")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            modifyUserInfoPresenter.modifyUserInfo(userBean);
                        }
                    })
                    .negativeText("不保存")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();

        } else {
            finish();
        }

    }

    @Override
    protected void initPresenter() {
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this, this);
        modifyUserInfoPresenter.init();
    }

    /**
     * Writes the edited bean before posting UpdateUserInfo, so a subscriber that rereads PrefsUtil
     * on that event sees the new values.
     */
    @Override
    public void modifyUserInfoSuccess() {
        showMsg("修改成功");
        PrefsUtil.saveUserInfo(context, userBean);
        EventBus.getDefault().post(new Event.UpdateUserInfo());
        finish();
    }

    @Override
    public void modifyUserInfoFail() {

    }

    /**
     * userBean must be loaded first, because initCity and initUserInfo both read it.
     */
    @Override
    public void initView() {
        userBean = PrefsUtil.getUserInfo(context);
        initCity();
        initUserInfo();
    }

    /**
     * A blank value leaves the layout's default text in place, except qq, which gets a hint
     * instead.
     */
    public void initUserInfo() {
        if (StringUtil.isNotBlank(userBean.userName)) {
            tvUserName.setText(userBean.userName);
        }
        if (StringUtil.isNotBlank(userBean.weibo)) {
            tvWeibo.setText(userBean.weibo);
        }

        if (StringUtil.isNotBlank(userBean.userSign)) {
            tvUserSign.setText(userBean.userSign);
        }

        if (StringUtil.isNotBlank(userBean.qq)) {
            tvQQ.setText(userBean.qq);
        } else {
            tvQQ.setText("好友可通过QQ联系你");
        }

        if (StringUtil.isNotBlank(userBean.birthday)) {
            tvBirthday.setText(userBean.birthday);
        }

        //男跟女关联的是1和2,所以要判断
        tvGender.setText(userBean.userGender.equals("2") ? "女" : "男");

        if (StringUtil.isNotBlank(userBean.userHead)) {
            ImageLoadUtil.loadImage(userBean.userHead, ivHead,120,120);
        }
    }

    // 修改类型: 1 昵称, 2 签名, 3 QQ, 4 微博
    @OnClick({R.id.ll_userhead, R.id.ll_username, R.id.ll_sign, R.id.ll_gender, R.id.ll_birthday, R.id.ll_address, R.id.ll_weibo, R.id.ivRight, R.id.ll_qq})
    public void onClick(View view) {
        // Every bound row arrives here. Name, sign, qq and weibo open ModifyUserNameActivity with
        // type codes 1 to 4, which ModifyUserNameEvent carries back. Gender, birthday and address
        // are edited in place, and ivRight saves.
        switch (view.getId()) {
            case R.id.ivRight:
                // With no change there is nothing to send, so the screen just closes; otherwise
                // closing waits for modifyUserInfoSuccess.
                if (checkChange()) {
                    modifyUserInfoPresenter.modifyUserInfo(userBean);
                } else {
                    showMsg("资料没有修改,无需更新");
                    finish();
                }
                break;
            case R.id.ll_userhead:
                SelectPicActivity.toSelectPicActivity(this, new ArrayList<String>(), 1, 1);
                break;
            case R.id.ll_username:
                ModifyUserNameActivity.toModifyUserNameActivity(context, userBean.userName, 1);
                break;
            case R.id.ll_sign:
                ModifyUserNameActivity.toModifyUserNameActivity(context,userBean.userSign, 2);
                break;
            case R.id.ll_qq:
                //修改qq
                ModifyUserNameActivity.toModifyUserNameActivity(context, userBean.qq, 3);
                break;
            case R.id.ll_gender:
                showModifyGenderDialog();
                break;
            case R.id.ll_birthday:
                showModifyBirthdayDialog();
                break;
            case R.id.ll_address:
                selectCity();
                break;
            case R.id.ll_weibo:
                ModifyUserNameActivity.toModifyUserNameActivity(context, userBean.weibo, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Parses userAddress into the picker's starting selection. "P,C" shows "P C" and preselects P
     * and C. A single "P" shows "P" and preselects P for both. A blank address preselects the
     * default for both and leaves tvAddress unchanged. Any other number of parts keeps both empty
     * and the label unchanged.
     */
    public void initCity() {
        String province ="";
        String city ="";
        if (StringUtil.isNotBlank(userBean.userAddress)) {
            String[] citys = userBean.userAddress.split(",");
            if (citys.length == 2) {
                province = citys[0];
                city = citys[1];
                tvAddress.setText(province + " " + city);
            } else if (citys.length == 1) {
                province = citys[0];
                city = citys[0];
                tvAddress.setText(province);
            }
        }else{
            province ="北京";
            city="北京";
        }
        cityPicker = new CityPicker.Builder(this)
                .textSize(18)
                .onlyShowProvinceAndCity(true)
                .province(province)
                .city(city)
                .textColor(0xFF000000)
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();

        // Writes back in the format initCity parses. Picking P and C stores "P,C" and shows "P C",
        // while a selection whose two entries are equal stores just that one name. The listener
        // reads two entries, so the picker must pass at least province and city.
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                if (citySelected[0].equals(citySelected[1])) {
                    tvAddress.setText(citySelected[0]);
                    userBean.userAddress=citySelected[0];
                } else {
                    tvAddress.setText(citySelected[0] + " " + citySelected[1]);
                    userBean.userAddress=citySelected[0] + ","+citySelected[1];
                }
            }
        });
    }

    public void selectCity() {
        cityPicker.show();
    }

    /**
     * A non-empty birthday must follow yyyy-MM-dd, since fixed offsets read characters 0-3, 5-6
     * and 8-9; "1995-03-08" gives 1995, 3 and 8.
     */
    public void showModifyBirthdayDialog() {
        String birthday=userBean.birthday;
        if (!TextUtils.isEmpty(birthday)) {
            year = Integer.valueOf(birthday.substring(0, 4));
            month = Integer.valueOf(birthday.substring(5, 7));
            day = Integer.valueOf(birthday.substring(8, 10));
        } else {
            // When there is no birthday, the default only preselects the dialog; userBean changes
            // once a date is set.
            year = 1990;
            month =1;
            day = 1;
        }


        // The picker counts months from 0, hence month - 1 going in and monthOfYear + 1 coming
        // out. The listener's year parameter and its month and day locals shadow the fields, so
        // the fields keep the preselected date.
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            // Padding to two digits keeps the fixed offsets above valid on the
                            // next edit: monthOfYear 2 becomes "03", and dayOfMonth 8 becomes
                            // "08".
                            String month = "" + (monthOfYear + 1);
                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            String day = "" + dayOfMonth;
                            if (day.length() == 1) {
                                day = "0" + day;
                            }

                            userBean.birthday = year + "-" + month + "-" + day;
                            tvBirthday.setText(userBean.birthday);
                        } catch (Exception e) {

                        }
                    }
                }, year, month - 1, day);
        datePickerDialog.setYearRange(1900, 2006);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.main_theme_color));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    public void showModifyGenderDialog() {
        new MaterialDialog.Builder(this)
                .title(titles[2])
                .items(genders)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        tvGender.setText(genders[which]);
                        // Index 0 or 1 becomes "1" or "2". Only the bean and label change here;
                        // saving still needs ivRight or the back prompt.
                        userBean.userGender = "" + (which + 1);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * EventBus calls this on the main thread for each posted HeadPathEvent while the activity is
     * registered. It previews the local file at once, then uploads it, and userHead only changes
     * if the upload succeeds.
     */
    public void onEventMainThread(Event.HeadPathEvent event) {
        headPath = event.getPath();
        ImageLoadUtil.loadImage("file:///" + headPath, ivHead,150,150);
        uploadUserHead();
    }

    /**
     * Each call creates a new uploader for the current headPath. On failure userHead keeps its old
     * value, so checkChange sees no head change. On success the remote URL is stored but reaches
     * PrefsUtil only after a save.
     */
    public void uploadUserHead() {
        final ImageUploader imageUploader = new ImageUploader(context);
        imageUploader.setImagePath(headPath);
        imageUploader.upLoad();
        imageUploader.setOnUploadListener(new ImageUploader.OnUploadListener() {
            @Override
            public void onPercent(double percent) {

            }

            @Override
            public void onFailure() {
                FileUtil.deleteFile(headPath);
                showMsg("上传头像失败！");
            }

            @Override
            public void onSuccess(String imgUrl, String imgPath) {
                FileUtil.deleteFile(headPath);
                userBean.userHead=imgUrl;
            }

        });
    }

    /**
     * Applies the text using the type codes onClick passes to ModifyUserNameActivity: 1 name, 2
     * sign, 3 qq, 4 weibo. Blank text and other types are ignored, so these fields cannot be
     * cleared this way.
     */
    public void onEventMainThread(Event.ModifyUserNameEvent event) {
        if (!StringUtil.isBlank(event.getName())) {
            int type = event.getType();
            if (type == 1) {
                userBean.userName=event.getName();
                tvUserName.setText(userBean.userName);
            } else if (type == 2) {
                userBean.userSign=event.getName();
                tvUserSign.setText(userBean.userSign);
            } else if (type == 3) {
                userBean.qq=event.getName();
                tvQQ.setText(userBean.qq);
            } else if (type == 4) {
                userBean.weibo=event.getName();
                tvWeibo.setText(userBean.weibo);
            }
        }
    }

}
