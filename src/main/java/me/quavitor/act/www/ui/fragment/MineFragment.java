/*
 * Builds the "mine" screen: a header with the user's avatar, name and signature, plus a set of
 * entries that open other screens. initUserInfo fills the header from UserInfoDataManager, and it
 * runs again on user-info updates and on login success received over the EventBus while the view
 * exists. The picture, zan, favourites and profile entries first pass
 * SystemHelper.checkLoginStatusAndTip. Postcard, splash, settings and feedback open without that
 * check, and feedback shows a dialog that offers QQ or email.
 */
package me.quavitor.act.www.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.postcard.ui.PostCardActivity;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseFragmentActivity;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.ui.mine.MineFavPicActivity;
import me.quavitor.act.www.ui.mine.MineSplashActivity;
import me.quavitor.act.www.ui.user.SettingActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

public class MineFragment extends BaseFragment {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDescpt)
    TextView tvDescpt;
    @BindView(R.id.layout_postcard)
    LinearLayout layout_postcard;
    @BindView(R.id.layout_pic)
    LinearLayout layout_pic;
    @BindView(R.id.layout_splash)
    LinearLayout layout_splash;
    @BindView(R.id.layout_zan)
    LinearLayout layout_zan;
    @BindView(R.id.layout_fav)
    LinearLayout layout_fav;
    @BindView(R.id.layout_user_info)
    RelativeLayout layout_user_info;
    @BindView(R.id.layout_setting)
    LinearLayout layout_setting;
    @BindView(R.id.layout_feedback)
    LinearLayout layout_feedback;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Registers before filling the header so that later update events reach this view;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        initUserInfo();
    }

    public void onEvent(final BaseEvent.UpdateUserInfo updateUserInfo) {
        initUserInfo();
    }

    public void onEvent(BaseEvent.LoginSuccess loginSuccess) {
        initUserInfo();
    }

    public void initUserInfo() {
        UserInfo mUserInfo = UserInfoDataManager.getUserInfo();
        // A uid above 0 counts as logged in. Otherwise the header shows the default avatar, the
        // app name and the app_splash string.
        if (mUserInfo.uid > 0) {
            // The avatar URL asks for an image of 50 dp, converted to pixels, in both width and
            // height.
            int w = DisplayUtils.dip2px(mContext, 50);
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(mUserInfo.userHead, w, w), ivAvatar);

            tvUserName.setText(mUserInfo.userName);
            tvDescpt.setText(mUserInfo.getUserSign());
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
            public void onClick(View view) {
                startActivity(new Intent(mContext, PostCardActivity.class));
            }
        });
        layout_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the screen only when the login check returns true.
                if (SystemHelper.checkLoginStatusAndTip(mContext))
                    startActivity(new Intent(mContext, MineFavPicActivity.class));
            }
        });
        layout_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MineSplashActivity.class));
            }
        });
        layout_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the catalog screen in its "weiyu_zan" mode, again only after the login
                // check passes.
                if (SystemHelper.checkLoginStatusAndTip(mContext))
                    BaseFragmentActivity.toCatalogActivity(mContext, "weiyu_zan");
            }
        });

        layout_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login-gated pattern, using the "fav" mode.
                if (SystemHelper.checkLoginStatusAndTip(mContext))
                    BaseFragmentActivity.toCatalogActivity(mContext, "fav");
            }
        });
        layout_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    Intent intent = new Intent(mContext, UserPageActivity.class);
                    // Passes the current user's uid under "userid", so the profile page shows the
                    // logged-in user.
                    intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                    mContext.startActivity(intent);
                }
            }
        });
        layout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
            }
        });
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button opens QQ through IntentUtils and the negative button starts
                // an email to CommonValue.EMAIL; the dialog can also be dismissed without choosing
                // either.
                new MaterialDialog.Builder(mContext)
                        .title("温馨提示")
                        .content("如有好的建议，可以选择加作者QQ或者发送邮件。")
                        .positiveText("加QQ")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                IntentUtils.toQQ(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_NUMBER");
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
     * Nothing to load here, because initView already fills the header from the locally held user
     * info.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
