/*
 * Shows one user's profile page: a header with avatar, name, sign and fan/follow counts over a
 * stretchable cover image, and a pager with two list fragments for that user. initView reads the
 * user id from the intent extras, builds the pager and header, and works out whether the page is
 * the logged-in user's own. initData, which needs those fields set first, fills the header from
 * cached data and then asks UserPagePresenter for fresh data. The presenter answers through
 * showUserInfo, followSuccess and followFail. Scrolling the pager moves and fades the header, and
 * pulling down the refresh layout stretches the cover.
 */
package me.quavitor.act.www.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.culiu.mhvp.core.MagicHeaderViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.CircleImageView;
import com.solradex.im.presenter.UserInfoView;
import com.solradex.im.presenter.UserPagePresenter;
import com.solradex.im.ui.UserInfoActivity;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.UserPage2Adapter;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.helper.ClassicsHeader;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.helper.TransferHelper;
import me.quavitor.act.www.ui.fragment.UserTagFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;
import me.quavitor.act.www.ui.search.SearchUserWeiyuActivity;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class UserPageActivity extends MvpActivity<UserPagePresenter> implements UserInfoView {
    /**
     * Tab labels, one per fragment in fragmentList and in the same order; the array length also
     * sets the pager's offscreen page limit.
     */
    public String[] tabs = {"微语", "小组"};//菜单
    TextView tvUserName;
    TextView tvFansNum;
    TextView tvFollowNum;
    TextView tvDescpt;
    CircleImageView ivAvatar;
    View viewLine;

    TransferHelper transferHelper;

    private List<BaseInnerListFragment> fragmentList;
    private UserPage2Adapter userPageAdapter;

    private MagicHeaderViewPager mMagicHeaderViewPager;
    View headerView;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.ivFollow)
    ImageView ivFollow;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.llFollow)
    LinearLayout llFollow;
    @BindView(R.id.progress)
    MaterialProgressBar progressBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Passed to setHeaderMaxDragRate, so a pull can drag the refresh header up to 1.3 times its
     * height.
     */
    float maxDragRate = 1.3f;
    @BindView(R.id.rlPic)
    RelativeLayout rlPic;
    /**
     * Sized in initCustomHeader to the full screen width and 0.6 of it in height.
     */
    RelativeLayout rlHead;
    @BindView(R.id.ivRight)
    ImageView ivRight;

    /**
     * Id of the profile owner, taken from the "USER" extra's uid or else the "userid" extra; it
     * keys the presenter calls, the fragments and the SPUtil flag.
     */
    private int userid;
    /**
     * True when userid equals the logged-in user's uid, which decides whether requests, edits and
     * follow clicks apply to the user's own record.
     */
    private boolean isMe;
    /**
     * Screen width and 0.6 of it, e.g. 1080 px gives 648; the cover image is requested at width by
     * twice the height.
     */
    private int width, height;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    /**
     * Profile currently shown; null until the intent extra or initUserInfo sets it, and the click
     * handlers do nothing while it is null.
     */
    private UserInfo mUserInfo;

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_user_page2;
    }

    @Override
    protected UserPagePresenter createPresenter() {
        return new UserPagePresenter(this);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        WeiyuListFragment weiyuFragment = WeiyuListFragment.newInstance(2, 0, userid);//用户微语
        fragmentList.add(weiyuFragment);
        UserTagFragment tagFragment = UserTagFragment.newInstance(userid);
        fragmentList.add(tagFragment);

        userPageAdapter = new UserPage2Adapter(getSupportFragmentManager(), fragmentList, tabs);
        mMagicHeaderViewPager.setPagerAdapter(userPageAdapter);
        // Keeping both pages alive stops the lists from being rebuilt when the user switches tabs.
        mMagicHeaderViewPager.getViewPager().setOffscreenPageLimit(tabs.length);

        if (isMe) {
            // On the user's own page the stored login record is shown at once, and the server is
            // asked only when either count is 0.
            initUserInfo(userInfo);
            //如果没有粉丝数据再进行请求
            if (UserInfoDataManager.getUserInfo().followCount == 0 || UserInfoDataManager.getUserInfo().fansCount == 0) {
                mvpPresenter.getUserInfo(userid);
            }
        } else {
            UserInfo userInfo = UserInfoDataManager.getUserPageInfo(userid);

            // Cached page data from an earlier visit is shown first, and the refresh request is
            // then delayed 500 ms. With no cache the request goes out at once.
            long delayMills = 0;
            if (userInfo != null) {
                initUserInfo(userInfo);
                delayMills = 500;
            } else if (mUserInfo != null) {
                initUserInfo(mUserInfo);
            } else {
                tvUserName.setText("");
                tvDescpt.setText("");
            }

            //每次获得用户信息
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mvpPresenter.getUserInfo(userid);
                }
            }, delayMills);
        }
    }

    /**
     * Must run after mMagicHeaderViewPager exists and rlPic is bound. The header block is width ×
     * 0.6·width, and the cover container is twice that height and shifted up by 75 dp. For width
     * 1080 the header is 1080×648 and the cover area is 1080×1296, so the cover extends beyond the
     * header for the parallax and stretch effects.
     */
    private void initCustomHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_userpage_header, null);
        rlHead = (RelativeLayout) headerView.findViewById(R.id.rlHead);
        width = DisplayUtils.getScreenWidth(mContext);
        height = (int) (width * 0.6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height * 2);
        rlHead.setLayoutParams(layoutParams);

        rlParams.topMargin = -DisplayUtils.dip2px(mContext, 75);
        rlPic.setLayoutParams(rlParams);

        tvUserName = (TextView) headerView.findViewById(R.id.tvUserName);
        tvFansNum = (TextView) headerView.findViewById(R.id.tvFansNum);
        tvFollowNum = (TextView) headerView.findViewById(R.id.tvFollowNum);
        tvDescpt = (TextView) headerView.findViewById(R.id.tvDescpt);
        ivAvatar = (CircleImageView) headerView.findViewById(R.id.ivAvatar);
        viewLine = headerView.findViewById(R.id.viewLine);

        mMagicHeaderViewPager.addHeaderView(headerView);
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        // The creator passes ivRight to ClassicsHeader and makes the header background transparent
        // with white as its accent colour.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.white);

                return new ClassicsHeader(context, ivRight);
            }
        });

        refreshLayout.setHeaderMaxDragRate(maxDragRate);
        refreshLayout.setHeaderInsetStart(10);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        // The footer has zero height and load-more is off, so only the pull-down header is active.
        refreshLayout.setFooterHeight(0);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setFooterMaxDragRate(1);

        // Balanced by the unregister call in onDestroy; it lets onEventMainThread receive
        // UpdateUserInfo events.
        EventBus.getDefault().register(UserPageActivity.this);

        mMagicHeaderViewPager = new MagicHeaderViewPager(this) {

            @Override
            protected void initTabsArea(LinearLayout tabsArea) {
                ViewGroup view = (ViewGroup) LayoutInflater.from(UserPageActivity.this).inflate(R.layout.layout_tabs1, null);
                tabsArea.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, com.culiu.mhvp.core.MagicHeaderUtils.dp2px(UserPageActivity.this, 45)));
                SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
                setTabsArea(view);
                setPagerSlidingTabStrip(tabLayout);
            }
        };

        FrameLayout contentView = (FrameLayout) findViewById(R.id.mhvp_parent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(mMagicHeaderViewPager, layoutParams);

        initToolbarNoAppBar("");
        // Toolbar and title start fully transparent; onHeaderScroll fades them in as the header
        // scrolls away.
        mToolbar.setBackgroundColor(0);
        tvTitle.setTextColor(0);

        setSupportActionBar(mToolbar);

        initCustomHeader();

        Bundle bundle = getIntent().getExtras();
        // finish() does not stop this method, so the lines after the branch still run with userid
        // left at 0.
        if (bundle == null) {
            finish();
        } else {
            mUserInfo = (UserInfo) bundle.getSerializable("USER");
            if (mUserInfo == null) {
                userid = bundle.getInt("userid");
            } else {
                userid = mUserInfo.uid;
            }
            // Stores a per-user flag that is true while this page is open; onDestroy writes false
            // under the same key.
            SPUtil.put(mContext, "UserPageActivity_" + userid, true);
        }
        userInfo = UserInfoDataManager.getUserInfo();
        isMe = userInfo.uid == userid;
    }

    @Override
    protected void initEvent() {
        tvUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile details open only for a logged-in viewer who follows this user (follow
                // != 0); otherwise a hint is shown.
                if (mUserInfo == null || !SystemHelper.checkLoginStatusAndTip(mContext)) {
                    return;
                }

                if (mUserInfo.follow == 0) {
                    showMsg("关注对方后才可以查看哦~");
                } else {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("user", mUserInfo);
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh finishes straight away, so pulling only stretches the cover and
                // reloads nothing.
                refreshLayout.finishRefresh(0);
            }
        });

        mMagicHeaderViewPager.setOnHeaderScrollListener(new MagicHeaderViewPager.OnHeaderScrollListener() {
            private int lastScrollY = 0;//上次滚动的位置
            // The scroll distance at which the header is treated as fully gone: header height
            // minus the 45 dp tab bar and the status bar. For a 648 px header at 3× density (135
            // px) with a 72 px status bar, maxY is 441.
            private int maxY = height - DisplayUtils.dip2px(mContext, 45) - DisplayUtils.getStatusBarHeight(mContext);

            @Override
            public void onHeaderScroll(int scrollY) {
                // Ignored while paused (see onResume and onPause).
                if (!isVisible) {
                    return;
                }

                // Pull-to-refresh is allowed only when the header is scrolled fully to the top, so
                // it cannot clash with list scrolling.
                refreshLayout.setEnableRefresh(scrollY == 0);
                System.out.println("scrollY=" + scrollY);

                System.out.println("maxY=" + maxY);
                // The cover moves at two-thirds of the scroll speed, offset by any current pull
                // stretch. Scrolling 300 px moves it up 200 px. Once the last value reached maxY
                // it stops moving; because lastScrollY keeps the raw value, it resumes one event
                // after the user scrolls back below maxY.
                if (lastScrollY < maxY) {
                    System.out.println("lastScrollY=" + lastScrollY);
                    scrollY = Math.min(maxY, scrollY);
                    mScrollY = scrollY > maxY ? maxY : scrollY;

                    //联动背景
                    ivPic.setTranslationY(mOffset - (int) (mScrollY / 1.5));
                }
                lastScrollY = scrollY;

                //背景联动顶部变色
                float alpha = 1.0f - scrollY / (maxY + 0.0f);
                if (alpha < 0) {
                    alpha = 0;
                }

                ivAvatar.setAlpha(alpha);
                tvUserName.setAlpha(alpha);
                tvDescpt.setAlpha(alpha);
                viewLine.setAlpha(alpha);
                tvFansNum.setAlpha(alpha);
                tvFollowNum.setAlpha(alpha);

                tvTitle.setTextColor(Color.argb((int) (255 - alpha * 255), 255, 255, 255));
                mToolbar.setBackgroundColor(Color.argb((int) ((int) (255 - alpha * 255) * 0.5), 0, 0, 0));
            }
        });

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }


            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // While the header is being pulled, the cover moves down by half the pull distance
                // in whole pixels, e.g. an offset of 101 gives 50. onHeaderScroll reuses that
                // value in mOffset.
                if (refreshLayout.isEnableRefresh()) {
                    mOffset = offset / 2;
                    ivPic.setTranslationY(mOffset);
                }
            }

        });

        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemHelper.checkLoginStatusAndTip(mContext)) {
                    return;
                }

                // On the user's own page this button opens profile editing. Otherwise it sends a
                // follow toggle with the current follow state, and shows the spinner until
                // followSuccess or followFail restores the button.
                if (isMe) {
                    startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                } else if (mUserInfo != null) {
                    if (!SystemHelper.checkLoginStatusAndTip(mContext)) {
                        return;
                    }

                    ivFollow.setVisibility(View.GONE);
                    tvFollow.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    //调用关注接口
                    mvpPresenter.followUser(userid, mUserInfo.follow);
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserInfo == null) {
                    return;
                }
                // Created on first tap and reused; onDestroy releases it.
                if (transferHelper == null) {
                    transferHelper = new TransferHelper(mContext);
                }
                // Uses the full picture URL, not the 72 dp avatar size requested in initUserInfo.
                transferHelper.clickPic(CommonValue.getPicUrl(mUserInfo.userHead), ivAvatar);
            }
        });

        tvFansNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserFriend(1);
            }
        });

        tvFollowNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserFriend(0);
            }
        });
    }

    /**
     * The type tells UserFriendActivity which list to show: the fans count passes 1 and the follow
     * count passes 0.
     */
    public void toUserFriend(int type) {
        Intent intent = new Intent(mContext, UserFriendActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userid", userid);
        startActivity(intent);
    }

    /**
     * The logged-in user's record, read from UserInfoDataManager in initView; showUserInfo updates
     * its counts on the user's own page.
     */
    private UserInfo userInfo;
    /**
     * mOffset is the current pull offset and mScrollY the clamped scroll; both feed the cover
     * image's translation.
     */
    private int mOffset = 0, mScrollY = 0;
    /**
     * True only between onResume and onPause.
     */
    private boolean isVisible = false;

    /**
     * Skipped once the activity is destroyed, because presenter results can arrive late. It also
     * makes the given record the shown profile (mUserInfo).
     */
    public void initUserInfo(UserInfo userInfo) {
        if (isDestroy) {
            return;
        }

        this.mUserInfo = userInfo;
        // The owner sees no follow bar and gets an edit icon on the sign that opens profile
        // editing; other users' pages show the follow state instead.
        if (userid == UserInfoDataManager.getUserInfo().uid) {
            rlBottom.setVisibility(View.GONE);
            Drawable drawable = BitmapUtils.resToDrawable(mContext, R.drawable.ic_edit_userinfo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDescpt.setCompoundDrawables(null, null, drawable, null);
            tvDescpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SystemHelper.checkLoginStatusAndTip(mContext)) {
                        return;
                    }

                    startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                }
            });
        } else {
            initFollow(userInfo.follow);
        }
        tvUserName.setText(mUserInfo.userName);
        // A gender of "1" selects the male icon, and any other value the female icon.
        Drawable drawable = BitmapUtils.resToDrawable(mContext, mUserInfo.userGender.equals("1") ? R.drawable.ic_male : R.drawable.ic_female);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvUserName.setCompoundDrawables(null, null, drawable, null);
        tvUserName.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));

        tvDescpt.setText(userInfo.getUserSign());
        tvTitle.setText(userInfo.userName);
        tvFansNum.setText("粉丝  " + mUserInfo.fansCount);
        tvFollowNum.setText("关注  " + mUserInfo.followCount);

        // The avatar is requested at its 72 dp display size. The cover falls back to a bundled
        // image when no cover is set.
        int size = DisplayUtils.dip2px(mContext, 72);
        if (StringUtils.isNotBlank(userInfo.userHead)) {
            String url = CommonValue.getImageUrl(mUserInfo.userHead, size, size);
            GlideUtils.loadAvatarView(mContext, url, ivAvatar);
        }
        if (StringUtils.isNotBlank(mUserInfo.userCover)) {
            String url = CommonValue.getImageUrl(mUserInfo.userCover, width, height * 2);
            GlideUtils.loadImage(mContext, url, ivPic);
        } else {
            ivPic.setImageResource(R.drawable.user_bg);
        }
    }

    /**
     * Only acts when the page belongs to the logged-in user, whose stored record has just changed.
     */
    public void onEventMainThread(BaseEvent.UpdateUserInfo event) {
        if (UserInfoDataManager.getUserInfo().uid == userid) {
            initUserInfo(UserInfoDataManager.getUserInfo());
        }
    }

    /**
     * A value of 1 means followed; any other value shows the unfollowed text and icon.
     */
    public void initFollow(int isFollow) {
        tvFollow.setText(isFollow == 1 ? "已关注" : "关注");
        tvFollow.setSelected(isFollow == 1);
        ivFollow.setImageResource(isFollow == 1 ? R.drawable.ic_added_11 : R.drawable.ic_add_11);
    }

    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (isMe) {
            this.userInfo.fansCount = userInfo.fansCount;
            this.userInfo.followCount = userInfo.followCount;
            UserInfoDataManager.saveUserInfo(this.userInfo);
            this.mUserInfo = this.userInfo;
            tvFansNum.setText("粉丝  " + this.userInfo.fansCount);
            tvFollowNum.setText("关注  " + this.userInfo.followCount);
        } else {
            initUserInfo(userInfo);
        }
    }

    @Override
    public void followSuccess(String msg) {
        if (isDestroy) {
            return;
        }

        ivFollow.setVisibility(View.VISIBLE);
        tvFollow.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Flips follow between 0 and 1. The target's fan count and the viewer's own follow count
        // then move together by one, and the viewer's record is saved.
        mUserInfo.follow = 1 - mUserInfo.follow;

        initFollow(mUserInfo.follow);

        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        if (mUserInfo.follow == 1) {
            mUserInfo.fansCount++;
            userInfo.followCount++;
        } else {
            mUserInfo.fansCount--;
            userInfo.followCount--;
        }
        UserInfoDataManager.saveUserInfo(userInfo);

        tvFansNum.setText("粉丝  " + mUserInfo.fansCount);

    }

    @Override
    public void followFail(String msg) {
        if (isDestroy) {
            return;
        }

        showMsg(msg);
        ivFollow.setVisibility(View.VISIBLE);
        tvFollow.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_search) {
            // The search screen receives this user's id under "UID".
            Intent intent = new Intent(mContext, SearchUserWeiyuActivity.class);
            intent.putExtra("UID", userid);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Leaving the page stops and releases any video the fragments were playing.
        JCMediaManager.textureView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the shown profile as this user's cached page data, which initData reads on the
        // next visit.
        if (mUserInfo != null) {
            UserInfoDataManager.saveUserPageInfo(mUserInfo);
        }

        SPUtil.put(mContext, "UserPageActivity_" + userid, false);

        transferHelper = null;
        EventBus.getDefault().unregister(this);
    }
}
