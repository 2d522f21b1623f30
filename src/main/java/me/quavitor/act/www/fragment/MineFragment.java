/*
 * Drives the profile screen. On setup it styles the toolbar, shows or hides the message badge from
 * a stored counter, and fills the header from the user stored in preferences. Taps on the menu
 * entries arrive through one onClick switch that opens the matching screen, and several entries
 * open only when logged in. EventBus onEvent handlers keep the header in step with login, logout,
 * profile edits and message counts. Login and logout also post MsgChangeEvent so that other
 * screens, such as the message list, refresh their counts.
 */
package me.quavitor.act.www.fragment;

import PubStatic.CommonValue;
import PubStatic.Event;

import UmModel.UserBean;
import UmModel.Weiyu;

import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemBarHelper;
import PrideVel.SystemUtils;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.OneListActivity;
import me.quavitor.act.www.home.AppListActvity;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.mine.BaseFragmentActivity;
import me.quavitor.act.www.mine.MinePicActivity;
import me.quavitor.act.www.mine.MineSplashActivity;
import me.quavitor.act.www.mine.ModifyUserInfoActivity;
import me.quavitor.act.www.mine.QQAvatarActivity;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

public class MineFragment extends BaseFragment {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.appBarLayout)
    RelativeLayout appBarLayout;

    @Bind(R.id.tv_myfav)
    TextView tvMyfav;
    @Bind(R.id.tvRight)
    TextView tvRight;
    @Bind(R.id.tv_myphoto)
    TextView tvMyphoto;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.iv_head)
    SimpleDraweeView ivHead;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.tv_regTime)
    TextView tvRegTime;
    @Bind(R.id.tv_wallpaper)
    TextView tvWallPaper;
    @Bind(R.id.tv_wallpaper_line)
    View line;
    @Bind(R.id.llMsg)
    LinearLayout llMsg;

    /**
     * Every line here touches a bound field, so this must run after binding. tvRight becomes the
     * edit button, and its listener checks login again at tap time because the user may have
     * logged out since setup.
     */
    @Override
    protected void initPresenter() {
        toolbar.setTitle("我的");
        tvRight.setText("编辑");
        toolbar.setTitleTextAppearance(getActivity(), R.style.ToolBarStyle);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        SystemBarHelper.
                setHeightAndPadding(getActivity(), appBarLayout);
        initMsgNum();
        // bean is null when no user is stored; loadInfo then leaves the logged-out defaults in
        // place.
        UserBean bean = PrefsUtil.getUserInfo(context);
        loadInfo(bean);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.isLogin(context)) {
                    ModifyUserInfoActivity.toModifyUserInfoActivity(context);
                }
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Copies the stored user's id, name, head, cover and count into a Weiyu for the list screen.
     * The stored user is dereferenced without a null check, so both callers check login first.
     * type selects the list: 1 comes from rlDt and 2 from the info row.
     */
    public void toUserWeiyuListActivity(int type) {
        Weiyu weiyu = new Weiyu();
        UserBean userBean = PrefsUtil.getUserInfo(context);
        weiyu.uid = userBean.uid;
        weiyu.userName = userBean.userName;
        weiyu.userHead = userBean.userHead;
        weiyu.userCover = userBean.userCover;
        weiyu.wyCount = userBean.wyCount;
        UserWeiyuListActivity.toUserWeiyuListActivity(context, weiyu, type);
    }

    @OnClick({R.id.tv_myfav, R.id.tv_myphoto, R.id.tv_login, R.id.tv_wallpaper
            , R.id.rlPicCenter, R.id.rlArticleCenter, R.id.tvSplash, R.id.tv_qq_avatar, R.id.tv_setting
            , R.id.rlDt, R.id.ll_mine_info})
    public void onClick(View view) {
        // Entries that need an account check login before navigating. Pictures, articles,
        // settings, login, splash, avatar and wallpaper open regardless. The two catalog entries
        // differ only in the string they pass.
        switch (view.getId()) {
            case R.id.ll_mine_info:

                if (SystemUtils.isLogin(context)) {
                    toUserWeiyuListActivity(2);

                }
                break;
            case R.id.rlDt:
                if (SystemUtils.isLogin(context)) {
                    toUserWeiyuListActivity(1);
                }
                break;
            case R.id.rlPicCenter:
                BaseFragmentActivity.toCatalogActivity(context, "channel");
                break;
            case R.id.rlArticleCenter:
                BaseFragmentActivity.toCatalogActivity(context, "catalog");
                break;
            case R.id.tv_setting:
                OneListActivity.toOneListActivity(context, 8);
                break;
            case R.id.tv_login:
                LoginActivity.toLoginActivity(context);
                break;
            case R.id.tv_myfav:
                if (SystemUtils.isLogin(context)) {
                    BaseFragmentActivity.toCatalogActivity(context, "fav");
                }
                break;
            case R.id.tv_myphoto:
                if (SystemUtils.isLogin(context))
                    MinePicActivity.toMinePicActivity(context);
                break;
            case R.id.tvSplash:
                MineSplashActivity.toMinePicActivity(context);
                break;
            case R.id.tv_qq_avatar:
                QQAvatarActivity.toQQAvatarActivity(context);
                break;

            case R.id.tv_wallpaper: {
                startActivity(new Intent(context, AppListActvity.class));
                break;
            }
        }
    }

    /**
     * EventBus delivers events to the onEvent method whose parameter type matches. The push alias
     * is bound to the uid on a separate thread, and uid + "" turns the id into the alias string.
     * Afterwards the header is refilled and MsgChangeEvent(1) asks listeners to reread the stored
     * counts.
     */
    public void onEvent(Event.LoginSuccessEvent event) {
        final UserBean bean = PrefsUtil.getUserInfo(context);
        new Thread() {
            @Override
            public void run() {
                PushManager.getInstance().bindAlias(context, bean.uid + "");
            }
        }.start();
        if (bean != null) {
            loadInfo(bean);
            EventBus.getDefault().post(new Event.MsgChangeEvent(1));
        }
    }

    public void onEvent(Event.UpdateUserInfo event) {
        UserBean bean = PrefsUtil.getUserInfo(context);
        if (bean != null) loadInfo(bean);
    }

    /**
     * Reverses login. The push alias becomes "0", the stored user is cleared, and the header
     * returns to its fixed placeholder texts and image. MsgChangeEvent(0) then tells listeners to
     * show zero counts.
     */
    public void onEvent(Event.LoginOutEvent event) {
        PushManager.getInstance().bindAlias(context, 0 + "");
        PrefsUtil.saveUserInfo(context, null);
        tvLogin.setVisibility(View.VISIBLE);
        tvUserName.setText("优美时光");
        tvRegTime.setText("喜欢可以点击注册哦");
        tvRight.setVisibility(View.GONE);
        llMsg.setVisibility(View.GONE);
        ImageLoadUtil.loadImage("res:///2130837658", ivHead, 200, 200);
        EventBus.getDefault().post(new Event.MsgChangeEvent(0));

    }


    /**
     * Only type 1 refreshes the badge; other types are ignored here.
     */
    public void onEvent(Event.UpdateMsgNum event) {
        if (event.getType() == 1) {
            initMsgNum();
        }

    }

    /**
     * The counter key joins "Push", the uid and "4", so uid 123 reads "Push1234", and any positive
     * count shows llMsg. Counters 0 to 3 under the same prefix are read by
     * OneListFragment.updateMsg.
     */
    private void initMsgNum() {
        int num = PrefsUtil.getInt("Push" + PrefsUtil.getUid(context) + "4", context);
        llMsg.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A null bean leaves every view untouched. Each image or text is replaced only when its source
     * field is non-blank, so a blank name keeps whatever is already shown. regTime keeps its first
     * ten characters before the suffix is appended.
     */
    public void loadInfo(UserBean bean) {
        if (bean != null) {
            tvLogin.setVisibility(View.GONE);

            tvRight.setVisibility(View.VISIBLE);
            if (StringUtil.isNotBlank(bean.userHead))
                ImageLoadUtil.loadImage(CommonValue.getImageUrl(bean.userHead, 200, 200), ivHead, 200, 200);
            if (StringUtil.isNotBlank(bean.regTime)) {
                tvRegTime.setText(bean.regTime.substring(0, 10) + " 加入");
            }
            if (StringUtil.isNotBlank(bean.userName)) {
                tvUserName.setText(bean.userName);
            }
        }
    }


}
