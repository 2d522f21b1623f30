/*
 * Shows the signed-in user's favorite pictures in a three-column grid, built on BaseListActivity
 * with MineFavPicPresenter supplying the data. On start it shows any list cached under a per-user
 * key. It asks the presenter for fresh data only when that cache is missing or its saved load time
 * is more than five hours old. An Event.ClickMinePicEvent received on the main thread opens a
 * full-screen viewer over every loaded image, and a long press there opens ActionMoreDialog. The
 * EventBus registration made in initView is removed again in onDestroy.
 */
package me.quavitor.act.www.ui.mine;

import android.content.DialogInterface;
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
import com.solradex.common.data.UserInfoDataManager;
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
 * 我的图集
 *
 */
public class MineFavPicActivity extends BaseListActivity<MineFavPicPresenter, FavPic> implements IBaseListView<FavPic> {

	/**
	 * Grid column count, shared by the layout manager, the spacing decoration and the adapter so
	 * all three lay out the same number of columns.
	 */
	private int column = 3;
	private int space;
	/**
	 * Passed unchanged to both FavPicAdapter and ActionMoreDialog, so the cells and the long-press
	 * dialog see the same list kind.
	 */
	private int type = 1;  //type（1：我的图集）

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new GridLayoutManager(mContext, column);
	}

	@Override
	protected void initView() {
		super.initView();
		EventBus.getDefault().register(this);
		initToolbar("我的图集");
		pageCount = 24;
	}

	@Override
	protected RecyclerView.ItemDecoration getItemDecoration() {
		// The pixel value is kept in the field as well as returned, because getAdapter hands the
		// same spacing to FavPicAdapter.
		space = DisplayUtils.dip2px(mContext, 5);
		return new GridSpacingItemDecoration(column, space, true);
	}

	@Override
	protected void initData() {
		// The cache key carries the user id, so two accounts on one device read different cached
		// lists; loadData sends the same key to the presenter.
		key = "getFavPicList_" + UserInfoDataManager.getUserInfo().uid;

		localData = LocalDataManager.getFavPicList(mContext, key);
		if (localData != null) {
			showData(localData);
			// The stored time is in seconds, since it is compared with currentTimeMillis()/1000,
			// and it defaults to 0 so a key that was never stamped always counts as stale.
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
		// Sends the per-user key from initData and the base class's current page number.
		mvpPresenter.getFavPicList(key, page);
	}

	@Override
	protected BaseQuickAdapter<FavPic, BaseViewHolder> getAdapter() {
		return new FavPicAdapter(this, dataList, column, space, type);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the EventBus.getDefault().register(this) call made in initView.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * At most one dialog exists at a time; the dismiss listener sets this back to null so the next
	 * long press builds a new one.
	 */
	private ActionMoreDialog actionMoreDialog;

	public void onEventMainThread(Event.ClickMinePicEvent event) {
		// URLs are rebuilt from dataList on every event, so index i in the viewer is item i of the
		// list, including pages loaded since the last event.
		final List<String> imageUrls = new ArrayList<>();
		for (FavPic favPic : dataList) {
			imageUrls.add(favPic.image);
		}
		// The viewer finds its thumbnails through R.id.ivPic in mRecyclerView's cells and opens at
		// the position carried by the event.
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
						// A dialog still alive from an earlier press is reused as is, keeping the
						// URL and id it was built with.
						if (actionMoreDialog == null) {
							// pos indexes both imageUrls and dataList, which line up because
							// imageUrls was filled from dataList in the same order.
							actionMoreDialog = new ActionMoreDialog(mContext, imageUrls.get(pos), dataList.get(pos).id, type);
						}
						if (!actionMoreDialog.isShowing()) {
							actionMoreDialog.showDialog();
							// Clearing the field on dismiss is what allows a later long press to
							// build a dialog for a different image.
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
