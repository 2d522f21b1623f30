/*
 * Shows a paged three-column grid of pictures for one category, which the position argument picks
 * from the types array. The presenter loads pages through onRefresh. showData either replaces the
 * list on a pull refresh or appends the next page, and it tracks the next page number and whether
 * more can be loaded. Each cell is a square image sized from the screen width. A tap opens the
 * whole loaded list in PicBrowserActivity, and a long press hands the image to
 * PicCoverActionUtils.
 */
package me.quavitor.act.www.fragment;

import UmModel.FavPic;

import UmPresenter.FavPicListPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PicCoverActionUtils;

import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.GridSpacingItemDecoration;
import MivoLio.pull.layoutmanager.ILayoutManager;
import MivoLio.pull.layoutmanager.MyGridLayoutManager;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import me.quavitor.act.www.home.PicBrowserActivity;

public class QQAvatarFragment extends BaseListFragment<FavPic> implements IFavPicListView {

    /**
     * Puts position in the arguments so it survives fragment recreation; onCreate reads it back
     * from there.
     */
    public static QQAvatarFragment newInstance(int position) {
        QQAvatarFragment fragment = new QQAvatarFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    int position;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("POSITION");
        }
        // position indexes types directly, so it must lie in 0..6; when there are no arguments it
        // stays 0 and the first category is used.
        type = types[position];
    }

    @Override
    public boolean hasPadding() {
        return false;
    }

    FavPicListPresenter favPicListPresenter;
    int column = 3;
    int space;
    /**
     * A page shorter than this ends loading more; showData compares each returned page against it.
     */
    int pageSize = 24;

    String type = "";
    String[] types = new String[]{
            "jx",
            "nvsheng",
            "nansheng",
            "aiqing",
            "oumei",
            "katong",
            "wenzi"
    };

    @Override
    protected void initPresenter() {
        favPicListPresenter = new FavPicListPresenter(context, this);
        favPicListPresenter.init();
    }

    @Override
    public void initView() {
        appBarLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // space is the gap in pixels used both by the item decoration and by each holder's width
        // calculation.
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
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading starts the first time the page becomes visible to the user, not in onCreate.
        loadData();
    }

    protected void loadData() {
        setUpData();
        recycler.setRefreshing();
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Action 1 is a pull refresh and always asks for page 1; any other action asks for the
        // stored page, which showData advances.
        if (action == 1) {
            favPicListPresenter.loadPic(3, type, 1);
        } else {
            favPicListPresenter.loadPic(3, type, page);
        }
    }

    @Override
    public void showData(List<FavPic> favPics) {
        if (!isDestroy) {
            if (action == 1) {
                // A refresh replaces the list only when it is empty or its first item's id
                // changed; otherwise the shown items and page stay as they are.
                if (mDataList.size() == 0 || (mDataList.get(0).id != favPics.get(0).id)) {
                    mDataList = favPics;
                    page = 2;//先设置为这个值，刷新后面会加载第2页
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Appends from the old end so only the new rows are inserted: with 24 items shown
                // and 24 more loaded, rows 24..47 are inserted and page moves on by one.
                final int size = mDataList.size();
                mDataList.addAll(favPics);
                adapter.notifyItemRangeInserted(size, favPics.size());
                page++;
            }
            recycler.onRefreshCompleted();
            // A full page of 24 keeps load-more on; a page of, say, 10 items turns it off.
            recycler.enableLoadMore(favPics.size() >= pageSize);
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_favpic, parent, false);
        return new SampleViewHolder(view);
    }

    public class SampleViewHolder extends BaseViewHolder {
        @Bind(R.id.ivPic)
        SimpleDraweeView ivPic;

        /**
         * Splits the screen width into column squares with column+1 gaps: a 1080 px screen with 15
         * px space gives (1080 - 4*15)/3 = 340 px per side.
         */
        int itemWidth = (DensityUtil.getScreenW(context) - (column + 1) * space) / column;

        public SampleViewHolder(View itemView) {
            super(itemView);
            // ivPic must already be bound when the super constructor returns, since it is used
            // here.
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
                    // Hands the image address to PicCoverActionUtils with the argument 2, and
                    // returns true so the long press is consumed.
                    PicCoverActionUtils picCoverActionUtils = new PicCoverActionUtils(getActivity(), 2);
                    picCoverActionUtils.doAction(view, favPic.image);
                    return true;
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the browser at the tapped position with the whole loaded list, so paging
            // covers every picture loaded so far.
            PicBrowserActivity.toArticlePicActivity(context, (ArrayList<FavPic>) mDataList, position, 1);
        }
    }

}
