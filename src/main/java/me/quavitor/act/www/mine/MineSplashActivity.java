/*
 * Shows a two-column grid of FavPic images, loaded page by page through FavPicListPresenter, whose
 * results come back in showData. The TYPE extra selects the title, the value passed to the
 * presenter, the cell aspect ratio and what a tap does. With type 0 a tap opens the picture
 * browser; with any other type a tap posts a cover event and closes the screen. Refresh reloads
 * page 1, while load-more uses the shared page counter that showData advances. A delete event
 * removes the item at the position it reports.
 */
package me.quavitor.act.www.mine;

import PubStatic.CommonValue;
import PubStatic.Event;

import UmModel.FavPic;

import UmPresenter.FavPicListPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PicCoverActionUtils;

import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.GridSpacingItemDecoration;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyGridLayoutManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IFavPicListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseListActivity;
import me.quavitor.act.www.home.PicBrowserActivity;

/**
 * 开屏图片
 */
public class MineSplashActivity extends BaseListActivity<FavPic> implements IFavPicListView {

    /**
     * type comes from the TYPE extra and stays 0 when there is none; which is derived from it in
     * initView and sent with every presenter load.
     */
    int type, which;
    int column = 2;
    int space;
    PicCoverActionUtils picCoverActionUtils;
    FavPicListPresenter favPicListPresenter;

    public static void toMinePicActivity(Context mContext) {
        toMinePicActivity(mContext, 0);
    }


    /**
     * pType is stored as the TYPE extra, which initView reads back; the one-argument overload
     * passes 0.
     */
    public static void toMinePicActivity(Context mContext, int pType) {
        Intent intent = new Intent(mContext, MineSplashActivity.class);

        intent.putExtra("TYPE", pType);

        mContext.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        picCoverActionUtils = new PicCoverActionUtils(this);
        favPicListPresenter = new FavPicListPresenter(context, this);
        favPicListPresenter.init();
    }

    @Override
    public void initView() {
        space = DensityUtil.dip2px(context, 2.0F);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            type = bundle.getInt("TYPE");
        }
        // Any type other than 0 maps to 4, so only zero versus non-zero matters here.
        which = type == 0 ? 2 : 4;
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        return new MyGridLayoutManager(context, column);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridSpacingItemDecoration(column, space, true);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        recycler.setRefreshing();
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Action 1 is a refresh and always asks for page 1; any other action asks for the page
        // number that showData last set.
        if (action == 1) {
            favPicListPresenter.loadMyPic(which, 1);
        } else {
            favPicListPresenter.loadMyPic(which, page);
        }
    }

    @Override
    public String getMainTitle() {
        return type == 0 ? "开屏图集" : "精选美图";
    }

    @Override
    public void showData(List<FavPic> favPics) {
        if (action == 1) {
            // The list is replaced only when one side is empty or the first ids differ, so a
            // refresh that returns the same head leaves the adapter and page untouched.
            if (mDataList.size() == 0 || favPics.size() == 0 || mDataList.get(0).id != favPics.get(0).id) {
                mDataList = favPics;
                // Page 1 is now shown, so the next load-more asks for page 2.
                page = 2;
                adapter.notifyDataSetChanged();
            }
            recycler.onRefreshCompleted();
        } else {
            int insertPosition = mDataList.size();
            mDataList.addAll(favPics);
            adapter.notifyItemRangeInserted(insertPosition, favPics.size());
            page++;
        }
        // Load-more stays enabled only after a batch of exactly 24 items; any other count is
        // treated as the last batch.
        recycler.enableLoadMore(favPics.size() == 24);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_logo, parent, false);
        return new SampleViewHolder(view);
    }

    public void onEventMainThread(Event.DelPicSuccessEvent event) {
        // The event position must index mDataList; the whole adapter is refreshed because every
        // later position shifts by one.
        mDataList.remove(event.getPos());
        adapter.notifyDataSetChanged();
    }

    public class SampleViewHolder extends BaseViewHolder {
        @Bind(R.id.ivLogo)
        SimpleDraweeView ivLogo;

        /**
         * Width splits the screen among column cells and column+1 gaps. For example, a 1080 px
         * screen with a space of 6 px gives (1080-3*6)/2 = 531 px, and with type 0 the height
         * becomes 531*1.618 = 859 px.
         */
        int itemWidth = (DensityUtil.getScreenW(context) - (column + 1) * space) / column;
        int itemHeight = (int) (itemWidth * (type == 0 ? 1.618 : 1.0));

        public SampleViewHolder(View itemView) {
            super(itemView);

            // Every cell gets the fixed size computed above, so all grid items match.
            ivLogo.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        }

        @Override
        public void onBindViewHolder(final int position) {
            final FavPic favPic = mDataList.get(position);

            // The URL requests two-thirds of the cell size, for example 354 x 572 for a 531 x 859
            // cell, while the view is still drawn at full size.
            ImageLoadUtil.loadImage(CommonValue.getImageUrl(favPic.image, itemWidth * 2 / 3, itemHeight * 2 / 3), ivLogo, itemWidth, itemHeight);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(itemView, position);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    picCoverActionUtils.doAction(view, favPic.image);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

        }

        @Override
        public void onItemClick(View view, int position) {
            if (type == 0) {
                // The whole list and the tapped position are passed to the browser.
                PicBrowserActivity.toArticlePicActivity(context, (ArrayList) mDataList, position, 2);
            } else {
                /* 设置用户封面图片地址 */
                EventBus.getDefault().post(new Event.UserCoverEvent(mDataList.get(position).image));
                // Closing right after posting means a single tap picks a single cover.
                finish();
            }
        }
    }
}
