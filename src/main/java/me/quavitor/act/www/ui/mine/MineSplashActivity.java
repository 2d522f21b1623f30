package me.quavitor.act.www.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.tilibrary.b.a.b_2;
import com.hitomi.tilibrary.b.b.a_2;
import com.hitomi.tilibrary.c.e_2;
import com.hitomi.tilibrary.c.h;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import de.greenrobot.event.c_2;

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

	private int column = 2;
	private int space;
	/**
	 * When no extras are passed, type stays 0. It only picks the toolbar title. The cache key and
	 * the adapter type are the same for both kinds.
	 */
	private int type;  //type（0：开屏图集，其他：精选美图）

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new GridLayoutManager(mContext, column);
	}

	@Override
	protected void initView() {
		super.initView();
		c_2.a().a(this);
		Bundle arg = getIntent().getExtras();
		if (arg != null) {
			type = arg.getInt("TYPE");
		}
		initToolbar(type == 0 ? "开屏图集" : "精选美图");
		// 24 items per page fill exactly 12 rows of 2.
		pageCount = 24;
	}

	@Override
	protected RecyclerView.ItemDecoration getItemDecoration() {
		// getAdapter passes space on, so it is still 0 if the adapter is built before this method
		// runs.
		space = DisplayUtils.dip2px(mContext, 5);
		return new GridSpacingItemDecoration(column, space, true);
	}

	@Override
	protected void initData() {
		// This key has no uid in it, so every account on the device shares one cached list.
		key = "getLogoList";

		localData = LocalDataManager.getFavPicList(mContext, key);
		if (localData != null) {
			showData(localData);
			// The time is in seconds. A missing value reads as 0, so the cached list is always
			// reloaded.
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
		mvpPresenter.getLogoList(key, page);
	}

	@Override
	protected BaseQuickAdapter<FavPic, BaseViewHolder> getAdapter() {
		// The adapter type is always 0 here, whatever TYPE was passed.
		return new FavPicAdapter(this, dataList, column, space, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the c_2.a().a(this) call made in initView.
		c_2.a().b(this);
	}

	private ActionMoreDialog actionMoreDialog;

	public void onEventMainThread(Event.ClickMinePicEvent event) {
		// The URLs follow dataList order, so viewer positions match list positions.
		final List<String> imageUrls = new ArrayList<>();
		for (FavPic favPic : dataList) {
			imageUrls.add(favPic.image);
		}
		e_2 transferConfig = e_2.a()
				.a(imageUrls)
				.b(R.drawable.default_pic)
				.c(R.drawable.default_pic)
				.a(new a_2())
				.a(mRecyclerView)
				.d(R.id.ivPic)
				.a(new b_2())
				.a(true)
				.a(event.getPos())
				.a(new h.a_2() {
					@Override
					public void onLongClick(ImageView iv, final int pos) {
						if (actionMoreDialog == null) {
							// This dialog gets only the URL, with no id or type.
							actionMoreDialog = new ActionMoreDialog(mContext, imageUrls.get(pos));
						}
						if (!actionMoreDialog.isShowing()) {
							actionMoreDialog.showDialog();
							actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// Clearing the field lets the next long press build a fresh
									// dialog for its position.
									actionMoreDialog = null;
								}
							});
						}
					}
				})
				.a();
		h.a(this).a(transferConfig).b();
	}

}
