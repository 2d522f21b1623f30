/*
 * Shows the user's favourite pictures as a grid of square tiles, three per row, loaded page by
 * page through FavPicListPresenter. onRefresh asks for page 1 on action 1 and otherwise for the
 * current page. showData replaces or appends rows and keeps page pointing at the next page to
 * fetch. A tap opens PicBrowserActivity at that position, and a long press hands the picture's id,
 * position and image to PicCoverActionUtils. A DelPicSuccessEvent removes the tile at the position
 * it carries.
 */
package me.quavitor.act.www.mine;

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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IFavPicListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseListActivity;
import me.quavitor.act.www.home.PicBrowserActivity;

public class MinePicActivity extends BaseListActivity<FavPic> implements IFavPicListView {

    FavPicListPresenter favPicListPresenter;
    int column = 3;
    /**
     * The gap between tiles in pixels, set from 5dp in initView; both the decoration and the tile
     * width use it.
     */
    int space;

    /**
     * A page with fewer items than this turns load-more off.
     */
    int pageSize = 24;

    public static void toMinePicActivity(Context context) {
        Intent intent = new Intent(context, MinePicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        favPicListPresenter = new FavPicListPresenter(context, this);
        favPicListPresenter.init();
    }

    @Override
    public void initView() {
        space = DensityUtil.dip2px(context, 5);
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
        if (action == 1) {
            favPicListPresenter.loadMyPic(1, 1);
        } else {
            favPicListPresenter.loadMyPic(1, page);
        }
    }

    @Override
    public String getMainTitle() {
        return "我的相册";
    }

    @Override
    public void showData(List<FavPic> data) {

        if (action == 1) {

            // A refresh replaces the list only when it is empty or its first id differs, so an
            // unchanged first picture keeps the current rows. After page 1, page 2 is next.
            if (mDataList.size() == 0 || mDataList.get(0).id != data.get(0).id) {
                mDataList = data;
                page = 2;
                adapter.notifyDataSetChanged();
            }

            recycler.onRefreshCompleted();
        } else {
            int itemCount = mDataList.size();
            mDataList.addAll(data);
            // New rows are announced as a range starting at the old size; for example, 24 existing
            // rows plus 24 new ones insert positions 24 to 47.
            adapter.notifyItemRangeInserted(itemCount, data.size());
            page = page + 1;
        }
        // Load-more stays on only for a full page of 24 or more items.
        recycler.enableLoadMore(data.size() >= pageSize);

    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_favpic, parent, false);
        return new SampleViewHolder(view);
    }

    public void onEventMainThread(Event.DelPicSuccessEvent event) {
        mDataList.remove(event.getPos());
        adapter.notifyItemRemoved(event.getPos());
        // After the removal, the rows from pos onward shift down, so their bound positions are
        // refreshed. The count covers pos to the end.
        adapter.notifyItemRangeChanged(event.getPos(), mDataList.size() - event.getPos());
    }


    public class SampleViewHolder extends BaseViewHolder {

        @Bind(R.id.ivPic)
        SimpleDraweeView ivPic;

        /**
         * The side of a square tile is the screen width minus four gaps (one more than the
         * columns), divided by three; for example, (1080 - 4 * 15) / 3 = 340 pixels.
         */
        int itemWidth = (DensityUtil.getScreenW(context) - (1 + column) * space) / column;


        public SampleViewHolder(View itemView) {
            super(itemView);
            // Fixes the tile as a square, and the same size goes to the image loader in
            // onBindViewHolder.
            ivPic.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        }

        @Override
        public void onBindViewHolder(final int position) {

            final FavPic favPic = mDataList.get(position);

            ImageLoadUtil.loadImage(favPic.image, ivPic, itemWidth, itemWidth);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(itemView, position);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the position captured when the row was bound, which DelPicSuccessEvent
                    // later hands back for removal.
                    PicCoverActionUtils picCoverActionUtils = new PicCoverActionUtils(MinePicActivity.this, favPic.id, position);
                    picCoverActionUtils.doAction(view, favPic.image);
                    return true;
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {
            // Passes the whole list, cast to ArrayList, with the tapped position and a fixed 1.
            PicBrowserActivity.toArticlePicActivity(MinePicActivity.this.context, (ArrayList<FavPic>) mDataList, position, 1);
        }
    }

}
