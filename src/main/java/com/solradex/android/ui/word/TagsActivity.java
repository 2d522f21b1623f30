/*
 * Shows the posts of one channel, passed in the "DATA" extra, under a collapsing header with a
 * blurred picture, and optionally limited to one user through the "UID" extra. initView reads the
 * extras and sets up the toolbar, initData fills the header and shows the cached list before
 * loading from the presenter, and onScrollY fades the toolbar in as the header scrolls away.
 * EventBus events keep dataList in step with changes made on other screens. updateLocalData writes
 * the first page back to LocalDataManager under the per-user, per-channel key.
 */
package com.solradex.android.ui.word;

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
import com.solradex.android.R;
import com.solradex.android.adapter.WeiyuListAdapter;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.Channel;
import com.solradex.android.model.Weiyu;
import com.solradex.android.mvp.weiyu.WeiyuPresenter;
import com.solradex.android.mvp.weiyu.WeiyuView;
import com.solradex.android.ui.weiyu.PubWeiyuActivity;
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

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class TagsActivity extends BaseListViewActivity<WeiyuPresenter, Weiyu> implements WeiyuView<Weiyu> {
    /**
     * Stays empty until initData builds it, so updateLocalData skips saving before then.
     */
    String key = "";

    List<Weiyu> localData;

    @BindView(R.id.llPulish)
    LinearLayout llPulish;
    @BindView(R.id.llFollow)
    LinearLayout llFollow;
    @BindView(R.id.divide_view)
    View divideView;
    TextView tvTagName;
    ImageView ivPic;
    /**
     * The channel whose posts are shown, read from the "DATA" extra; screens without one, or with
     * id 0, are finished.
     */
    Channel mChannel;
    ImageView ivFromTypeIcon;
    TextView tvJoinNum;
    MoreTextView tvIntro;
    View line1;
    View line2;
    /**
     * Null until onCreateOptionsMenu runs, which is why initToolbarBg checks it before changing
     * the icon.
     */
    MenuItem menuAdd;

    int zanPos;

    /**
     * Above zero, only this user's posts in the channel are loaded; otherwise the whole channel is
     * loaded.
     */
    int userId;

    /**
     * Pixel height of the header picture, set in getHeaderView and used by onScrollY as the fade
     * threshold.
     */
    int height = 0;

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected int getHeaderHeight() {
        // Status bar plus action bar plus a 0.618-of-width picture; for example, a 1080px-wide
        // screen adds 667px for the picture.
        int h = DisplayUtils.getStatusBarHeight(mContext) + DisplayUtils.getActionBarHeight(mContext) + (int) (DisplayUtils.getScreenWidth(mContext) * .618);

        return h;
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
            if (mChannel == null || mChannel.id == 0) {
                finish();
            }


            super.initView();
            int top = DisplayUtils.getStatusBarHeight(mContext);
            // Pushes the refresh spinner below the status bar so it shows over the header, ending
            // 70dp further down.
            mSwipeRefreshLayout.setProgressViewOffset(false, top, top + DisplayUtils.dip2px(mContext, 70));
            initToolbar(mChannel.title);

            // Below KitKat the toolbar starts opaque; from KitKat it starts transparent over the
            // header picture.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                initToolbarBg(255);
            } else {
                initToolbarBg(0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alpha is 0 (see-through bar, white back icon and light-mode status bar) or 255 (opaque
     * light-grey bar, grey icons and dark-mode status bar); the same alpha drives the bar, divider
     * line and title colours.
     */
    public void initToolbarBg(int alpha) {

        if (alpha == 0) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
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

        // The cache key combines the logged-in uid, the channel id and the filtered user id, so
        // each combination keeps its own list.
        key = "getChannnelList_" + UserInfoDataManager.getUserInfo().uid + "_" + mChannel.id + "_" + userId;
        localData = LocalDataManager.getWeiyuList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
            // reload when the cached list is older than two minutes
            long time = (Long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L);
            // Seconds, so the stored "LOAD_TIME" value is compared in seconds: a stamp 121 seconds
            // old triggers a reload.
            long now = System.currentTimeMillis() / 1000;
            if (now - time > 120) {
                loadData();
            }
        } else {
            // With no cached items, a full refresh runs instead of a page load.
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
        int w = DisplayUtils.getScreenWidth(mContext);
        // Golden-ratio height from the screen width; this same value feeds the scroll threshold in
        // onScrollY.
        height = (int) (w *.618);
        rlPic.setLayoutParams(new LinearLayout.LayoutParams(w,height));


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
        // The presenter receives the cache key together with the current page.
        if (userId > 0) {
            mvpPresenter.getUserChannelWeiyuList(mChannel.id, userId, key, page);
        } else {
            mvpPresenter.getHomeWeiyuList(page, key, mChannel.id);
        }

    }

    /**
     * Passed to the adapter and compared in onEvent(ZanWeiyuSuccess), so likes posted with this
     * value are skipped there.
     */
    int from = 8;

    @Override
    protected MultiItemTypeAdapter getAdapter() {
        return new WeiyuListAdapter(mContext, dataList, from);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        // Keeps the add item so its icon can switch between light and dark with the toolbar.
        menuAdd = menu.getItem(0);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_add) {
            toPublish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void toPublish() {
        PubWeiyuActivity.toPubWeiyuActivity(mContext, 0, mChannel.id, mChannel.title);
    }

    @Override
    public void showHeader(Channel item) {

        // Returns early when the activity is gone or getHeaderView has not yet bound the header
        // views.
        if(isDestroy || tvTagName==null){return;}

        if (item.count == 0) {
            // A count of 0 is shown as 1.
            item.count = 1;
        }
        tvJoinNum.setText(item.count + "个发布");
        ivFromTypeIcon.setVisibility(View.GONE);

        if (StringUtils.isNotBlank(item.content)) {
            tvIntro.setVisibility(View.VISIBLE);
            tvIntro.setText(item.content);
        } else {
            tvIntro.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(item.image)) {

            // Loads the channel image as a centre-cropped 300x185 bitmap and blurs it into the
            // header; without an image, the bundled tag_bg drawable is blurred the same way.
            Glide.with(mContext).load(CommonValue.getPicUrl(item.image)).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(300, 185) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    Blurry.with(mContext).from(bitmap).into(ivPic);
                }
            });


        } else {

            Glide.with(mContext).load(R.drawable.tag_bg).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(300, 185) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    Blurry.with(mContext).from(bitmap).into(ivPic);
                }
            });


        }

        tvTagName.setText(StringUtils.toTag(mChannel.title));
        // size the side lines once both texts have been measured
        tvJoinNum.post(new Runnable() {
            @Override
            public void run() {
                joinNumWidth = tvJoinNum.getMeasuredWidth();
                tvTagName.post(new Runnable() {
                    @Override
                    public void run() {
                        int tag = tvTagName.getMeasuredWidth();

                        // Lines are resized only when the name is more than 50dp wider than the
                        // count; for example, name 600px, count 200px and 50dp = 150px gives 250 >
                        // 0, so each line is (600-200)/2 = 200px wide and 2dp high.
                        if ((tag - joinNumWidth - DisplayUtils.dip2px(mContext, 50)) > 0) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((tag - joinNumWidth) / 2, DisplayUtils.dip2px(mContext, 2));
                            line1.setLayoutParams(params);
                            line2.setLayoutParams(params);
                        }
                    }
                });
            }
        });


    }

    int joinNumWidth;

    @Override
    public void addSuccess(Weiyu weiyu) {

    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void zanSuccess(String zan) {

    }

    @Override
    public void zanFinish() {

    }


    /**
     * A newly published post is put at the top only when its channel id matches this screen.
     */
    public void onEvent(Event.PubWySuccessEvent event) {
        if (mChannel.id == event.getmWeiyu().cid) {
            dataList.add(0, event.getmWeiyu());
            mAdapter.notifyDataSetChanged();
            updateLocalData();
        }
    }


    public void onEvent(Event.DelWeiyu event) {
        // Removes only the first post whose id matches, then rewrites the cache.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == event.getWeiyu().id) {
                dataList.remove(i);
                mAdapter.notifyDataSetChanged();
                updateLocalData();
                break;
            }
        }
    }

    public void onEvent(Event.UpdateWeiyuEvent event) {
        Weiyu resule = event.getWeiyu();


        // pos stays -1 when no id matches; -1 is below pageCount, so the cache is rewritten in
        // that case too.
        int pos = -1;

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == resule.id) {

                pos = i;

                dataList.set(pos, resule);
                mAdapter.notifyDataSetChanged();

                break;
            }
        }
        // Changes past the first page are not written, since the cache holds only pageCount items.
        if (pos < pageCount) {
            updateLocalData();
        }

    }

    public void onEvent(Event.UpdateTagBeanEvent event) {
    }


    /**
     * After a login the list is reloaded, because the cache key and results depend on the user.
     */
    public void onEvent(BaseEvent.LoginSuccess event) {

        getRefreshData();
    }


    public void onEvent(Event.ZanWeiyuSuccess event) {

        // Skips likes raised with this screen's own from value and applies the others by replacing
        // the matching post.
        if (event.getFrom() != from) {

            Weiyu resule = event.getWeiyu();
            int pos = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).id == resule.id) {

                    pos = i;

                    dataList.set(pos, resule);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }

            if (pos < pageCount) {
                updateLocalData();
            }

        }

    }

    @Override
    public void onScrollY(int y) {

        // Past the picture height less 66dp the toolbar turns opaque; for example, with height
        // 667px and 66dp = 198px, any y above 469 selects 255.
        if (y > height- DisplayUtils.dip2px(mContext, 66)) {
            initToolbarBg(255);
        } else {
            initToolbarBg(0);
        }
    }

    /**
     * Saves at most the first pageCount items: with pageCount 20 and 35 loaded, items 0 to 19 are
     * stored.
     */
    public void updateLocalData() {
        if (dataList != null && StringUtils.isNotBlank(key)) {
            LocalDataManager.saveWeiyuList(mContext, key, dataList.subList(0, dataList.size() > pageCount ? pageCount : dataList.size()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        updateLocalData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is written before unregistering, so the final list state is kept for the next
        // visit.
        updateLocalData();
        EventBus.getDefault().unregister(this);
    }
}
