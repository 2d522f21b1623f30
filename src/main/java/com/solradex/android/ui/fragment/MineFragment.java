/*
 * Builds the profile tab: a header showing avatar, name and signature, and rows that open other
 * screens or a feedback dialog. MineFragment_ViewBinding fills the @BindView fields from
 * fragment_mine. initView registers with EventBus and fills the header, and login and
 * profile-update events fill it again. Rows that need an account navigate only when
 * SystemHelper.checkLoginStatusAndTip returns true, while the postcard, splash and setting rows
 * open without that check.
 */
package com.solradex.android.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.solradex.android.R;
import com.solradex.android.base.BaseFragmentActivity;
import com.solradex.android.common.CommonValue;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.ui.mine.MineFavPicActivity;
import com.solradex.android.ui.mine.MineSplashActivity;
import com.solradex.android.ui.user.SettingActivity;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.postcard.ui.PostCardActivity;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment {

    /**
     * These fields are not private, so MineFragment_ViewBinding can assign them and later set them
     * to null.
     */
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvDescpt)
    TextView tvDescpt;

    @BindView(R.id.layout_user_info)
    RelativeLayout layout_user_info;

    @BindView(R.id.layout_setting)
    LinearLayout layout_setting;

    @BindView(R.id.layout_feedback)
    LinearLayout layout_feedback;

    @BindView(R.id.layout_zan)
    LinearLayout layout_zan;

    @BindView(R.id.layout_fav)
    LinearLayout layout_fav;

    @BindView(R.id.layout_postcard)
    LinearLayout layout_postcard;

    @BindView(R.id.layout_pic)
    LinearLayout layout_pic;

    @BindView(R.id.layout_splash)
    LinearLayout layout_splash;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {

        // Paired with the EventBus call in onDestroyView on the same instance.
        EventBus.getDefault().register(this);
        initUserInfo();
    }

    /**
     * Re-reads the stored user so the header reflects the new profile data.
     */
    public void onEvent(BaseEvent.UpdateUserInfo event) {
        initUserInfo();
    }

    /**
     * After login, the header switches from the default texts to the signed-in user's data.
     */
    public void onEvent(BaseEvent.LoginSuccess event) {
        initUserInfo();
    }

    /**
     * A uid above 0 is treated as a signed-in user. Otherwise the default avatar and the app name
     * and splash strings are shown.
     */
    public void initUserInfo() {
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        if (userInfo.uid > 0) {
            // The same value serves as both width and height of the requested avatar image, so the
            // URL asks for a square picture.
            int size = DisplayUtils.dip2px(mContext, 50);
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(userInfo.userHead, size, size), ivAvatar);
            tvUserName.setText(userInfo.userName);
            tvDescpt.setText(userInfo.getUserSign());
        } else {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
            tvUserName.setText(getResources().getString(R.string.app_name));
            tvDescpt.setText(getResources().getString(R.string.app_splash));
        }
    }

    @Override
    protected void initEvent() {

        layout_postcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostCardActivity.class);
                startActivity(intent);
            }
        });

        layout_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on every click, so this row opens only while the user is signed
                // in.
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    Intent intent = new Intent(mContext, MineFavPicActivity.class);
                    startActivity(intent);
                }
            }
        });

        layout_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MineSplashActivity.class);
                startActivity(intent);
            }
        });

        layout_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    // The catalog screen is chosen by the key string; the fav row below uses "fav"
                    // instead.
                    BaseFragmentActivity.toCatalogActivity(mContext, "weiyu_zan");
                }
            }
        });

        layout_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    BaseFragmentActivity.toCatalogActivity(mContext, "fav");
                }
            }
        });

        layout_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    Intent intent = new Intent(mContext, UserPageActivity.class);
                    // The uid is read at click time, so it follows the most recent login.
                    intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                    mContext.startActivity(intent);
                }
            }
        });

        layout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SettingActivity.class);
                mContext.startActivity(intent);
            }
        });

        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two actions: the positive button calls IntentUtils.toQQ and the negative
                // one opens email to CommonValue.EMAIL. Since the dialog is cancelable, dismissing
                // it runs neither action.
                new MaterialDialog.Builder(mContext)
                        .title("温馨提示")
                        .content("如有好的建议，可以选择加作者QQ或者发送邮件。")
                        .positiveText("加QQ")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                IntentUtils.toQQ(getActivity(), "YOUR_QQ_APP_ID", "123456789");
                            }
                        })
                        .negativeText("发邮件")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                IntentUtils.toEmail(mContext, CommonValue.EMAIL);
                            }
                        })
                        .cancelable(true)
                        .show();

            }
        });
    }

    /**
     * Nothing to load here: the header is filled by initView and the EventBus handlers.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
