/*
 * Shows a two-column grid of pictures from the presenter's logo list, 24 to a page, with the same
 * cache-first, five-hour reload rule as the saved-pictures screen. The TYPE extra changes only the
 * toolbar title here, and both types load the same list under the one key. A ClickMinePicEvent on
 * the main thread opens a full-screen Transferee viewer over every loaded picture, starting at the
 * clicked one, and a long press in the viewer opens an ActionMoreDialog for that image. The
 * activity is registered on EventBus from initView until onDestroy.
 */
package com.solradex.android.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.android.R;
import com.solradex.android.adapter.FavPicAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.dialog.ActionMoreDialog;
import com.solradex.android.model.FavPic;
import com.solradex.android.mvp.favpic.MineFavPicPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//开屏图集<-->精选美图
public class MineSplashActivity extends BaseListActivity<MineFavPicPresenter, FavPic>
    implements IBaseListView<FavPic> {

    /**
     * Without a TYPE extra it stays 0, the first title.
     */
    private int type;                       //0==开屏图集  1==精选美图

    private int column = 2;

    private int space;

    private ActionMoreDialog actionMoreDialog;

    public static void toMineSplashActivity(Context context, int type) {
        Intent intent = new Intent(context, MineSplashActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, column);
    }

    @Override protected void initView() {
        super.initView();

        // Paired with the EventBus call in onDestroy().
        EventBus.getDefault().register(this);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            type = extra.getInt("TYPE");
        }

        initToolbar(type == 0 ? "开屏图集" : "精选美图");
        pageCount = 24;
    }

    @Override protected RecyclerView.ItemDecoration getItemDecoration() {
        space = DisplayUtils.dip2px(mContext, 5);
        return new GridSpacingItemDecoration(column, space, true);
    }

    @Override protected void initData() {
        // A fixed key, so every user and both types share one cache entry.
        key = "getLogoList";
        localData = LocalDataManager.getFavPicList(mContext, key);
        if (localData != null) {
            showData(localData);
            //5小时加载一次
            long liveTime = (System.currentTimeMillis() / 1000) - (long) SPUtil.get(mContext,
                "LOAD_TIME" + key, 0L);
            // Same 18000-second (five-hour) limit; a missing LOAD_TIME reads as 0 and counts as
            // stale.
            if (liveTime > 4 * 60 * 60 + 60 * 60) {
                loadData();
            }
        } else {
            getRefreshData();
        }
    }

    @Override protected MineFavPicPresenter createPresenter() {
        return new MineFavPicPresenter(this);
    }

    @Override protected void loadData() {
        mvpPresenter.getLogoList(key, page);
    }

    @Override protected BaseQuickAdapter<FavPic, BaseViewHolder> getAdapter() {
        return new FavPicAdapter(this, dataList, column, space, 0);
    }

    public void onEventMainThread(Event.ClickMinePicEvent event) {
        // URLs are collected in dataList order, so an index in the viewer matches a grid position
        // and event.getPos() can pick the starting image.
        final List<String> imageUrls = new ArrayList<>();
        for (FavPic pic : dataList) {
            imageUrls.add(pic.image);
        }

        TransferConfig mTransAnimator = TransferConfig.build()
            .setSourceImageList(imageUrls).setMissPlaceHolder(R.drawable.default_pic).setErrorPlaceHolder(R.drawable.default_pic)
            .setProgressIndicator(new ProgressPieIndicator())
            .setRecyclerView(mRecyclerView).setImageId(R.id.ivPic).setIndexIndicator(new NumberIndexIndicator()).setJustLoadHitImage(true)

            .setNowThumbnailIndex(event.getPos()).setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                @Override public void onLongClick(final ImageView img, final int pos) {
                    // The dialog is built with the URL of the image long-pressed when it is
                    // created. While it exists and is showing, further long presses do nothing.
                    if (actionMoreDialog == null) {
                        actionMoreDialog =
                            new ActionMoreDialog((Context) mContext, imageUrls.get(pos));
                    }
                    if (!actionMoreDialog.isShowing()) {
                        actionMoreDialog.showDialog();
                        actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override public void onDismiss(DialogInterface dialogInterface) {
                                // Dropping the dialog on dismiss makes the next long press build a
                                // new one for its own image.
                                actionMoreDialog = null;
                            }
                        });
                    }
                }
            }).create();

        // The viewer is built fresh for each click, so it always reflects the current dataList.
        Transferee.getDefault(this).apply(mTransAnimator).show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus call in initView().
        EventBus.getDefault().unregister(this);
    }
}
