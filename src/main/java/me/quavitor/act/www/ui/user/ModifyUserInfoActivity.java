/*
 * Edits the current user's profile. Each row opens a photo picker, a dialog, a city picker or a
 * separate text-edit screen, and the chosen value is written into the in-memory userInfo. The
 * whole object is then sent to the presenter along with a JSON snapshot taken at load, and only
 * the changed row is redrawn. The updateType field carries which field is being edited across
 * these asynchronous steps: 1 avatar, 2 cover, 3 nickname, 4 gender, 5 birthday, 6 address, 7
 * signature, 8 QQ, 9 Weibo. Text edits come back as an EventBus ModifyNameEvent. On success the
 * profile is saved locally and an UpdateUserInfo event is posted.
 */
package me.quavitor.act.www.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.ModifyNameInfo;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.ui.ModifyNameActivity;
import com.solradex.common.views.citypickerview.widget.CityPicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.helper.PhotoHelper;
import me.quavitor.act.www.mvp.userinfo.UpdateUserInfoPresenter;
import me.quavitor.act.www.mvp.userinfo.UpdateUserInfoView;

public class ModifyUserInfoActivity extends MvpActivity<UpdateUserInfoPresenter> implements UpdateUserInfoView {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvDescpt)
    TextView tvDescpt;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvWeibo)
    TextView tvWeibo;

    /**
     * Built once in initCity, preset from the stored address; selectCity only shows it.
     */
    CityPicker cityPicker;
    DatePickerDialog datePickerDialog;
    /**
     * year, month and day hold the date the birthday dialog opens on; month is 1-based here and
     * shifted to 0-based when handed to the dialog.
     */
    int year;
    int month;
    int day;
    /**
     * Index 2 supplies the gender dialog's title.
     */
    String[] titles = new String[]{"修改昵称", "修改签名", "修改性别", "修改生日"};
    /**
     * The stored gender code is index + 1: "1" maps to index 0 and "2" to index 1.
     */
    String[] genders = new String[]{"男", "女"};
    UserInfo userInfo;
    PhotoHelper photoHelper;
    /**
     * The avatar/cover size in pixels (42dp), used as both width and height in image URLs.
     */
    int imageWidth;
    /**
     * The profile as JSON at load time, sent with every update as the previous state; it is taken
     * once in initData.
     */
    String oldUserInfo = "";
    int updateType;

    @Override
    protected UpdateUserInfoPresenter createPresenter() {
        return new UpdateUserInfoPresenter(this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_modify_info;
    }

    @Override
    protected void initView() {
        initToolbar("我的资料");
        // Registered here so onEventMainThread receives the text-edit result; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        userInfo = UserInfoDataManager.getUserInfo();
        // The snapshot must be taken before any edit touches userInfo.
        oldUserInfo = new Gson().toJson(userInfo);

        initCity();
        initUserInfo();
    }

    public void initUserInfo() {
        imageWidth = DisplayUtils.dip2px(mContext, 42);

        tvUserName.setText(userInfo.userName);
        if (StringUtils.isNotBlank(userInfo.userHead)) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getPicUrl(userInfo.userHead), ivAvatar);
        }
        if (StringUtils.isNotBlank(userInfo.userCover)) {
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(userInfo.userCover, imageWidth, imageWidth), ivCover, 2);
        }

        if (StringUtils.isNotBlank(userInfo.userAddress)) {
            // The address is stored as "province,city" and shown with a space instead of the
            // comma.
            tvAddress.setText(userInfo.userAddress.replace(",", " "));
        }
        if (StringUtils.isNotBlank(userInfo.userSign)) {
            tvDescpt.setText(userInfo.userSign);
        } else {
            tvDescpt.setText("填写我的签名");
        }
        // "2" shows 女; any other value shows 男.
        tvSex.setText((userInfo.userGender.equals("2") ? "女" : "男"));
        if (StringUtils.isNotBlank(userInfo.birthday)) {
            tvBirthday.setText(userInfo.birthday);
        } else {
            tvBirthday.setText("填写我的生日");
        }
        if (StringUtils.isNotBlank(userInfo.qq)) {
            tvQQ.setText(userInfo.qq);
        }
        if (StringUtils.isNotBlank(userInfo.weibo)) {
            tvWeibo.setText(userInfo.weibo);
        }
    }

    @OnClick({R.id.llAvatar, R.id.llUserName, R.id.llGender, R.id.llBirthday, R.id.llCover, R.id.llAddress,
            R.id.llDescpt, R.id.llQQ, R.id.llWeibo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAvatar://修改头像
                toSelectPic(1);
                break;
            case R.id.llUserName://修改昵称
                modifyUserInfo(3);
                break;
            case R.id.llDescpt://修改签名
                modifyUserInfo(7);
                break;
            case R.id.llQQ://修改QQ
                modifyUserInfo(8);
                break;
            case R.id.llWeibo://修改微博
                modifyUserInfo(9);
                break;
            case R.id.llGender://修改性别
                showModifyGenderDialog();
                break;
            case R.id.llBirthday://修改生日
                showModifyBirthdayDialog();
                break;
            case R.id.llCover://修改封面
                toSelectPic(2);
                break;
            case R.id.llAddress://修改位置
                selectCity();
                break;
        }
    }

    /**
     * 修改头像或者封面
     */
    public void toSelectPic(int updateType) {
        // Stored before picking because the result arrives later, through onActivityResult and the
        // helper's listener, which reads this field.
        this.updateType = updateType;
        if (photoHelper == null) {
            // The helper is created once and reused. Its listener reads the activity's updateType
            // at callback time, so later picks of a different type still go to the right field.
            photoHelper = new PhotoHelper(this, new PhotoHelper.OnPhotoPickedlistener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String newAvatarUrl, String path) {
                    hideLoading();
                    if (ModifyUserInfoActivity.this.updateType == 1) {
                        userInfo.userHead = newAvatarUrl;
                    } else {
                        userInfo.userCover = newAvatarUrl;
                    }
                    updateUserInfo();
                    loadData();
                }

                @Override
                public void onError(String msg) {
                    showMsg(msg);
                }
            });
        }
        // The second argument tells the helper whether the picked photo is an avatar or a cover.
        photoHelper.doPickPhotoAction(true, updateType == 1 ? "avatar" : "cover", true);
    }

    /**
     * 修改生日
     */
    public void showModifyBirthdayDialog() {
        String birthday = userInfo.birthday;

        if (StringUtils.isNotBlank(birthday)) {
            // Expects "yyyy-MM-dd": "1995-07-23" yields 1995, 7 and 23 from the substrings [0,4),
            // [5,7) and [8,10).
            year = Integer.valueOf(birthday.substring(0, 4));
            month = Integer.valueOf(birthday.substring(5, 7));
            day = Integer.valueOf(birthday.substring(8, 10));
        } else {
            year = 1990;
            month = 1;
            day = 1;
            // The default only preselects the dialog; userInfo changes once a date is set.
        }

        // month - 1 converts the stored 1-based month to the dialog's 0-based one.
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // monthOfYear is 0-based: picking 6 and 3 gives "07" and "03", so
                    // "1995-07-03", the same format parsed above.
                    String month = (monthOfYear + 1) + "";
                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    String day = dayOfMonth + "";
                    if (day.length() == 1) {
                        day = "0" + day;
                    }
                    userInfo.birthday = year + "-" + month + "-" + day;
                    // The dialog path does not go through a type-setting method, so the code is
                    // set here before updateUserInfo and loadData read it.
                    updateType = 5;
                    updateUserInfo();
                    loadData();
                } catch (Exception e) {

                }
            }
        }, year, (month - 1), day);

        datePickerDialog.setYearRange(1900, 2006);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorAccent));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * 初始化cityPicker
     */
    public void initCity() {
        String province = "", city = "";
        if (StringUtils.isNotBlank(userInfo.userAddress)) {
            // A two-part address presets province and city. A single part, as with "北京", means the
            // province and city share that name.
            String[] citys = userInfo.userAddress.split(",");
            if (citys.length == 2) {
                province = citys[0];
                city = citys[1];
                tvAddress.setText(province + " " + city);
            } else if (citys.length == 1) {
                province = citys[0];
                city = citys[0];
                tvAddress.setText(province);
            }
        } else {
            // 北京 only presets the picker; userInfo changes only when a city is selected.
            province = "北京";
            city = "北京";
        }

        cityPicker = new CityPicker.Builder(this)
                .textSize(18)
                .onlyShowProvinceAndCity(true)
                .province(province)
                .city(city)
                .textColor(Color.BLACK)
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Mirrors the parsing in initCity: equal names are stored once ("北京"), while
                // different ones are joined with a comma.
                if (citySelected[0].equals(citySelected[1])) {
                    userInfo.userAddress = citySelected[0];
                } else {
                    userInfo.userAddress = citySelected[0] + "," + citySelected[1];
                }
                updateType = 6;
                updateUserInfo();
                loadData();
            }
        });
    }

    /**
     * 选择地点
     */
    public void selectCity() {
        cityPicker.show();
    }

    /**
     * 设置性别
     */
    public void showModifyGenderDialog() {
        // Falls back to 1 when the stored gender is not a number; the dialog preselects
        // selectIndex - 1, so "2" preselects 女.
        int selectIndex = 1;
        try {
            selectIndex = Integer.valueOf(userInfo.userGender);
        } catch (Exception e) {
        }
        new MaterialDialog.Builder(this)
                .title(titles[2])
                .items(genders)
                .itemsCallbackSingleChoice(selectIndex - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Converts the 0-based choice back to the stored code: tapping 男 (index 0)
                        // saves "1".
                        userInfo.userGender = which + 1 + "";
                        updateType = 4;
                        updateUserInfo();
                        loadData();
                        dialog.dismiss();
                        return true;
                    }
                })
                .show();
    }

    /**
     * 修改用户信息
     */
    public void modifyUserInfo(int updateType) {
        int maxLines = 1;
        int length = 0;
        String text = "";
        String title = "";
        this.updateType = updateType;
        ModifyNameInfo info = new ModifyNameInfo();
        // Nickname, QQ and Weibo start from their views, which show stored values. QQ and Weibo
        // are filled only when the stored value is not blank, so otherwise they start empty.
        if (this.updateType == 3) {
            text = tvUserName.getText().toString();
            title = "昵称";
            length = 24;
        } else if (this.updateType == 7) {
            // Read from userInfo, so the view's placeholder "填写我的签名" is not offered as the
            // starting text.
            text = StringUtils.isNotBlank(userInfo.userSign) ? userInfo.userSign : "";
            title = "个性签名";
            maxLines = 4;
            length = 140;
        } else if (this.updateType == 8) {
            text = tvQQ.getText().toString();
            title = "QQ号";
            length = 16;
            // Offers a numeric keyboard for the QQ number.
            info.intputType = EditorInfo.TYPE_CLASS_NUMBER;
        } else if (this.updateType == 9) {
            text = tvWeibo.getText().toString();
            title = "微博地址";
            length = 20;
            info.intputType = EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
        }

        info.name = text;
        info.title = title;
        info.maxLines = maxLines;
        info.length = length;
        // The edited text returns as a ModifyNameEvent; onEventMainThread applies it to the field
        // chosen by the updateType set above.
        ModifyNameActivity.toModifyNameActivity(mContext, info);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only after the first photo pick, so results before that are ignored
        // here.
        if (photoHelper != null) {
            photoHelper.pickResult(requestCode, resultCode, data);
        }
    }

    public void updateUserInfo() {
        // Sends the full edited profile together with the load-time snapshot.
        mvpPresenter.updateUserInfo(new Gson().toJson(userInfo), oldUserInfo);
    }

    /**
     * Redraws only the row named by updateType. Every caller runs it right after updateUserInfo,
     * so the view shows the edit before the server answers.
     */
    public void loadData() {
        if (updateType == 1) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(userInfo.userHead, imageWidth, imageWidth), ivAvatar);
        } else if (updateType == 2) {
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(userInfo.userCover, imageWidth, imageWidth), ivCover, 2);
        } else if (updateType == 3) {
            tvUserName.setText(userInfo.userName);
        } else if (updateType == 4) {
            try {
                // Codes "1" and "2" index genders; a non-numeric or out-of-range code throws, is
                // caught, and leaves the text as it was.
                tvSex.setText(genders[Integer.valueOf(userInfo.userGender) - 1]);
            } catch (Exception e) {
            }
        } else if (updateType == 5) {
            tvBirthday.setText(userInfo.birthday);
        } else if (updateType == 6) {
            tvAddress.setText(userInfo.userAddress.replace(",", " "));
        } else if (updateType == 7) {
            tvDescpt.setText(userInfo.userSign);
        } else if (updateType == 8) {
            tvQQ.setText(userInfo.qq);
        } else if (updateType == 9) {
            tvWeibo.setText(userInfo.weibo);
        }
    }

    /**
     * 修改昵称、签名、QQ或微博后的回调
     */
    public void onEventMainThread(BaseEvent.ModifyNameEvent event) {
        String name = event.getName();
        // A blank result is ignored, so no update is sent and the field keeps its value.
        if (!StringUtils.isBlank(name)) {
            if (updateType == 3) {
                userInfo.userName = name;
            } else if (updateType == 7) {
                userInfo.userSign = name;
            } else if (updateType == 8) {
                userInfo.qq = name;
            } else if (updateType == 9) {
                userInfo.weibo = name;
            }
            updateUserInfo();
            loadData();
        }
    }

    @Override
    public void updateSuccess(String msg) {
        // The profile is saved locally only on success; on failure the stored copy is unchanged,
        // while the views and in-memory userInfo keep the edit.
        UserInfoDataManager.saveUserInfo(userInfo);
        // Notifies EventBus subscribers that the profile changed.
        EventBus.getDefault().post(new BaseEvent.UpdateUserInfo());
    }


    @Override
    public void getDataFail(String msg) {
        // Failures only show the message; nothing is rolled back.
        showMsg(msg);
    }
}
