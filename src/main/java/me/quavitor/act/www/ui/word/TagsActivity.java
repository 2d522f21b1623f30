/*
 * Shows one channel's Weiyu posts under a blurred header picture, with a toolbar that fades in
 * once the list scrolls past that picture. initView reads the channel and an optional user id from
 * the intent and registers for EventBus events. initData then fills the header, builds a cache
 * key, shows any cached posts and decides whether to ask the presenter for fresh ones. The event
 * handlers add, remove or replace posts in dataList and write the first pageCount items back under
 * the same key, which is also saved on state save and on destroy.
 */
package me.quavitor.act.www.ui.word;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListViewActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.SystemBarHelper;
import com.solradex.common.views.MoreTextView;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.WeiyuListAdapter;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.mvp.weiyu.WeiyuPresenter;
import me.quavitor.act.www.mvp.weiyu.WeiyuView;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;

public class TagsActivity extends BaseListViewActivity<WeiyuPresenter, Weiyu>
        implements WeiyuView<Weiyu> {


    Channel mChannel;
    MenuItem menuAdd;

    /**
     * Cache key built in initData; updateLocalData writes nothing while it is blank.
     */
    String key = "";
    /**
     * Height of the header picture, set in getHeaderView and used by onScrollY as the fade
     * threshold.
     */
    int height = 0;
    /**
     * Passed to WeiyuListAdapter; ZanWeiyuSuccess events carrying this same value are skipped.
     */
    int from = 10;
    /**
     * Zero or absent selects the channel's home list in loadData; a positive value selects that
     * user's posts in the channel.
     */
    int userId;
    ImageView ivPic;
    ImageView ivFromTypeIcon;
    TextView tvTagName;
    TextView tvJoinNum;
    View line1, line2;
    MoreTextView tvIntro;
    /**
     * Measured width of tvJoinNum, kept between the two nested posts in showHeader.
     */
    int joinNumWidth;
    @BindView(R.id.llPulish)
    LinearLayout llPulish;
    @BindView(R.id.llFollow)
    LinearLayout llFollow;
    @BindView(R.id.divide_view)
    View divideView;
    List<Weiyu> localData;
    int zanPos;


    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected int getHeaderHeight() {
        // Status bar plus action bar plus the 0.618-ratio picture; a 1080 px wide screen gives 667
        // px for the picture part.
        return DisplayUtils.getStatusBarHeight(mContext) + DisplayUtils.getActionBarHeight(mContext) + (int) (DisplayUtils.getScreenWidth(mContext) * 0.618);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_tags;
    }

    @Override
    protected void initView() {
        try {

            EventBus.getDefault().register(this);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mChannel = (Channel) extras.getSerializable("DATA");
                userId = extras.getInt("UID");
            }
            // A missing channel or one with id 0 closes the activity.
            if (mChannel == null || mChannel.id == 0) finish();
            super.initView();
            int statusBarHeight = DisplayUtils.getStatusBarHeight(mContext);
            // Moves the refresh spinner below the status bar: it starts at the status bar height
            // and ends 70 dp lower.
            mSwipeRefreshLayout.setProgressViewOffset(false, statusBarHeight, DisplayUtils.dip2px(mContext, 70) + statusBarHeight);
            initToolbar(mChannel.title);
            // On API 19 and up the toolbar starts fully transparent over the picture; older
            // versions get an opaque toolbar from the start.
            if (Build.VERSION.SDK_INT >= 19) {
                initToolbarBg(0);
            } else {
                initToolbarBg(255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Alpha 0 gives white back and add icons with light status bar mode; any other value gives
     * gray icons and dark mode. The same alpha tints the bar, divider and title.
     */
    public void initToolbarBg(int alpha) {

        if (alpha == 0) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
            // menuAdd stays null until onCreateOptionsMenu has run, which can come after the first
            // call from initView.
            if (menuAdd != null) {
                menuAdd.setIcon(R.drawable.ic_add);
            }
            SystemBarHelper.setStatusBarLightMode(this);

        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
            if (menuAdd != null) {
                menuAdd.setIcon(R.drawable.ic_feed_add);
            }
            SystemBarHelper.setStatusBarDarkMode(this);
        }
        appBar.setBackgroundColor(Color.argb(alpha, 250, 250, 250));
        line.setBackgroundColor(Color.argb(alpha, 221, 221, 221));
        tvTitle.setTextColor(Color.argb(alpha, 34, 34, 34));
    }

    @Override
    protected void initData() {
        showHeader(mChannel);
        // Combines the logged-in uid, channel id and filter user id, so each combination keeps its
        // own cached list and its own LOAD_TIME entry.
        key = "getChannnelList_" + UserInfoDataManager.getUserInfo().uid + "_" + mChannel.id + "_" + userId;
        localData = LocalDataManager.getWeiyuList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
            // reload when the cached list is older than two minutes
            if ((System.currentTimeMillis() / 1000) - (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L) > 120L) {
                // The stored LOAD_TIME is compared as epoch seconds; with none stored the default
                // 0 makes the age huge, so the reload always happens.
                loadData();
            }
        } else {
            // With nothing cached, the full refresh path runs instead of a plain page load.
            getRefreshData();
        }
    }

    @Override
    protected WeiyuPresenter createPresenter() {
        return new WeiyuPresenter(this);
    }

    @Override
    protected View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tag_header, null, false);
        RelativeLayout rlPic = (RelativeLayout) view.findViewById(R.id.rlPic);
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        // A 1080 px wide screen gives a 667 px tall picture area.
        height = (int) ((double) screenWidth * 0.618);
        rlPic.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        tvTagName = (TextView) view.findViewById(R.id.tvTagName);
        ivPic = (ImageView) view.findViewById(R.id.ivPic);
        ivFromTypeIcon = (ImageView) view.findViewById(R.id.ivFromTypeIcon);
        tvJoinNum = (TextView) view.findViewById(R.id.tvJoinNum);
        tvIntro = (MoreTextView) view.findViewById(R.id.tvIntro);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        return view;
    }

    @Override
    protected void loadData() {
        // Both presenter calls pass the current page and the cache key; the user id only picks
        // which list is requested.
        if (userId > 0) {
            mvpPresenter.getUserChannelWeiyuList(mChannel.id, userId, key, page);
        } else {
            mvpPresenter.getHomeWeiyuList(page, key, mChannel.id);
        }

    }

    @Override
    protected MultiItemTypeAdapter getAdapter() {
        return new WeiyuListAdapter(mContext, dataList, from);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        // Kept so initToolbarBg can swap the add icon as the toolbar fades; takes the first item
        // of menu_add.
        menuAdd = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            toPublish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void toPublish() {
        // Opens the publish screen for this channel's id and title.
        PubWeiyuActivity.toPubWeiyuActivity(mContext, 0, mChannel.id, mChannel.title);
    }

    @Override
    public void addSuccess(Weiyu weiyu) {

    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void zanSuccess(String str) {

    }

    @Override
    public void zanFinish() {

    }

    @Override
    public void showHeader(Channel channel) {
        // Skips header updates after destroy, or before getHeaderView has bound the header views.
        if (isDestroy) return;
        if (tvTagName == null) return;
        // A zero count is shown as 1, and that change is written into the passed Channel object
        // itself.
        if (channel.count == 0) {
            channel.count = 1;
        }
        tvJoinNum.setText(channel.count + "个发布");
        ivFromTypeIcon.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(channel.content)) {
            tvIntro.setVisibility(View.VISIBLE);
            tvIntro.setText(channel.content);
        } else {
            tvIntro.setVisibility(View.GONE);
        }

        // Both branches load a centre-cropped 300 by 185 bitmap and blur it into ivPic; only the
        // source differs, the channel image URL or the bundled tag_bg drawable.
        if (StringUtils.isNotBlank(channel.image)) {
            Glide.with(mContext)
                    .load(CommonValue.getPicUrl(channel.image))
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(300, 185) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Blurry.with(mContext)
                                    .from(resource)
                                    .into(ivPic);
                        }


                    });
        } else {

            Glide.with(mContext)
                    .load(R.drawable.tag_bg)
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(300, 185) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Blurry.with(mContext)
                                    .from(resource)
                                    .into(ivPic);
                        }


                    });
        }


        // Uses mChannel's title, not the channel argument.
        tvTagName.setText(StringUtils.toTag(mChannel.title));

        // size the decorative lines once the header texts have been measured
        tvJoinNum.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers these reads until the views have been measured.
                joinNumWidth = tvJoinNum.getMeasuredWidth();
                tvTagName.post(new Runnable() {
                    @Override
                    public void run() {
                        int tagNumWidth = tvTagName.getMeasuredWidth();
                        // The lines are resized only when the tag name is wider than the join
                        // count plus 50 dp. Each then gets half the width difference and a 2 dp
                        // height. For a 600 px name, a 200 px count and 50 dp = 150 px, 600 - 350
                        // > 0, so each line becomes 200 px.
                        if (tagNumWidth - (joinNumWidth + DisplayUtils.dip2px(mContext, 50)) > 0) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((tagNumWidth - joinNumWidth) / 2, DisplayUtils.dip2px(mContext, 2));
                            line1.setLayoutParams(layoutParams);
                            line2.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only posts for this channel are prepended, and then the cache is rewritten.
     */
    public void onEvent(Event.PubWySuccessEvent event) {
        if (mChannel.id == event.getmWeiyu().cid) {
            dataList.add(0, event.getmWeiyu());
            mAdapter.notifyDataSetChanged();
            updateLocalData();
        }
    }

    /**
     * Removes the first post with the same id; with no match the list and the cache stay
     * untouched.
     */
    public void onEvent(Event.DelWeiyu weiyu) {
        for (int i = 0; i < dataList.size(); i++) {
            Weiyu weiyu1 = dataList.get(i);
            if (weiyu1.id == weiyu.getWeiyu().id) {
                dataList.remove(i);
                mAdapter.notifyDataSetChanged();
                updateLocalData();
                break;
            }
        }

    }

    public void onEvent(Event.UpdateTagBeanEvent event) {
    }

    /**
     * Reloads the list from scratch after a login.
     */
    public void onEvent(BaseEvent.LoginSuccess success) {
        getRefreshData();
    }

    public void onEvent(Event.UpdateWeiyuEvent event) {
        // This local shadows the field. With no match it stays -1, which passes the check whenever
        // pageCount is non-negative. A match at index pageCount or beyond is not cached, because
        // updateLocalData keeps only the first pageCount items.
        int zanPos = -1;
        Weiyu weiyu = event.getWeiyu();
        for (int i = 0; i < dataList.size(); i++) {
            Weiyu weiyu1 = dataList.get(i);
            if (weiyu1.id == weiyu.id) {
                zanPos = i;
                dataList.set(zanPos, weiyu);
                mAdapter.notifyDataSetChanged();
                break;
            }

        }
        if (zanPos < pageCount) {
            updateLocalData();
        }
    }

    public void onEvent(Event.ZanWeiyuSuccess success) {
        // Events sent with this screen's own from value are skipped; any other event updates the
        // matching post as UpdateWeiyuEvent does.
        if (success.getFrom() != from) {
            int zanPos = -1;
            Weiyu weiyu = success.getWeiyu();
            for (int i = 0; i < dataList.size(); i++) {
                Weiyu weiyu1 = dataList.get(i);
                if (weiyu1.id == weiyu.id) {
                    zanPos = i;
                    dataList.set(zanPos, weiyu);
                    mAdapter.notifyDataSetChanged();
                    break;
                }

            }
            if (zanPos < pageCount) {
                updateLocalData();
            }
        }
    }

    @Override
    public void onScrollY(int y) {
        // The toolbar turns opaque once the scroll passes the picture height minus 66 dp. With a
        // 667 px picture at 3x density, 66 dp = 198 px, so it switches at y > 469.
        if (y > height - DisplayUtils.dip2px(mContext, 66)) {
            initToolbarBg(255);
        } else {
            initToolbarBg(0);
        }
    }

    public void updateLocalData() {
        if (dataList != null && StringUtils.isNotBlank(key)) {
            // Saves at most pageCount items: with 25 items and pageCount 10, items 0 to 9 are
            // saved; with 4 items, all 4 are saved.
            LocalDataManager.saveWeiyuList(mContext, key, dataList.subList(0, dataList.size() > pageCount ? pageCount : dataList.size()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        updateLocalData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the player's shared texture view and stops every video when the activity pauses.
        JCMediaManager.textureView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The cache is saved before this activity unregisters from EventBus.
        super.onDestroy();
        updateLocalData();
        EventBus.getDefault().unregister(this);
    }
}
