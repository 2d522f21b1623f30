/*
 * Shows a two-column grid of pictures fetched through MineFavPicPresenter.getLogoList, titled by
 * the TYPE extra: 0 gives one title and any other value gives the other. Cached data under the
 * fixed key "getLogoList" is shown first. A new fetch happens only when the cache is missing or
 * its saved load time is over five hours old. A main-thread Event.ClickMinePicEvent opens a
 * full-screen viewer over all loaded images, where a long press offers ActionMoreDialog for that
 * image's URL. The EventBus registration in initView is paired with unregister in onDestroy.
 */
package me.quavitor.act.www.ui.mine;

import android.content.DialogInterface;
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
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.FavPicAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.dialog.ActionMoreDialog;
import me.quavitor.act.www.model.FavPic;
import me.quavitor.act.www.mvp.favpic.MineFavPicPresenter;

/**
 * 我的开屏
 *
 */
public class MineSplashActivity extends BaseListActivity<MineFavPicPresenter, FavPic> implements IBaseListView<FavPic> {

	/**
	 * Column count shared by the layout manager, the spacing decoration and the adapter.
	 */
	private int column = 2;
	private int space;
	/**
	 * Set only from the TYPE extra and used just to pick the toolbar title; the adapter is always
	 * given 0.
	 */
	private int type;  //type（0：开屏图集，其他：精选美图）

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new GridLayoutManager(mContext, column);
	}

	@Override
	protected void initView() {
		super.initView();
		EventBus.getDefault().register(this);
		Bundle arg = getIntent().getExtras();
		if (arg != null) {
			// With no extras, type stays 0 and the first title is shown.
			type = arg.getInt("TYPE");
		}
		initToolbar(type == 0 ? "开屏图集" : "精选美图");
		pageCount = 24;
	}

	@Override
	protected RecyclerView.ItemDecoration getItemDecoration() {
		// Kept in the field as well as returned, because getAdapter passes the same spacing to
		// FavPicAdapter.
		space = DisplayUtils.dip2px(mContext, 5);
		return new GridSpacingItemDecoration(column, space, true);
	}

	@Override
	protected void initData() {
		// The key has no user id, so every account on the device shares one cached list, whichever
		// TYPE opened the screen.
		key = "getLogoList";

		localData = LocalDataManager.getFavPicList(mContext, key);
		if (localData != null) {
			showData(localData);
			// Stored time is in seconds, matched against currentTimeMillis()/1000, and a missing
			// stamp reads as 0 so it always counts as stale.
			long lastTime = (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0L);
			//读取本地数据之后，如果超过5小时加载新数据
			if (System.currentTimeMillis() / 1000 - lastTime > 5 * 60 * 60) {
				loadData();
			}
		} else {  //读取网络数据
			getRefreshData();
		}
	}

	@Override
	protected MineFavPicPresenter createPresenter() {
		return new MineFavPicPresenter(this);
	}

	@Override
	protected void loadData() {
		// Uses the fixed key and the base class's current page; the TYPE extra is not sent.
		mvpPresenter.getLogoList(key, page);
	}

	@Override
	protected BaseQuickAdapter<FavPic, BaseViewHolder> getAdapter() {
		// The last argument is fixed at 0, independent of the type field.
		return new FavPicAdapter(this, dataList, column, space, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the EventBus.getDefault().register(this) call made in initView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * At most one dialog at a time; its dismiss listener sets this back to null.
	 */
	private ActionMoreDialog actionMoreDialog;

	public void onEventMainThread(Event.ClickMinePicEvent event) {
		// Rebuilt from dataList on each event so viewer index i always matches list item i,
		// including pages loaded later.
		final List<String> imageUrls = new ArrayList<>();
		for (FavPic favPic : dataList) {
			imageUrls.add(favPic.image);
		}
		// The viewer takes its thumbnails from the R.id.ivPic views in mRecyclerView and opens at
		// the tapped position from the event.
		TransferConfig transferConfig = TransferConfig.build()
				.setSourceImageList(imageUrls)
				.setMissPlaceHolder(R.drawable.default_pic)
				.setErrorPlaceHolder(R.drawable.default_pic)
				.setProgressIndicator(new ProgressPieIndicator())
				.setRecyclerView(mRecyclerView)
				.setImageId(R.id.ivPic)
				.setIndexIndicator(new NumberIndexIndicator())
				.setJustLoadHitImage(true)
				.setNowThumbnailIndex(event.getPos())
				.setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
					@Override
					public void onLongClick(ImageView iv, final int pos) {
						// A dialog still alive from an earlier press is reused with the URL it was
						// built with.
						if (actionMoreDialog == null) {
							// Only the image URL is passed here, with no id or type.
							actionMoreDialog = new ActionMoreDialog(mContext, imageUrls.get(pos));
						}
						if (!actionMoreDialog.isShowing()) {
							actionMoreDialog.showDialog();
							// Clearing the field on dismiss lets a later long press build a dialog
							// for a different image.
							actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									actionMoreDialog = null;
								}
							});
						}
					}
				})
				.create();
		Transferee.getDefault(this).apply(transferConfig).show();
	}

}
