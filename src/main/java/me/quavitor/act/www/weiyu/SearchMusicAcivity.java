/*
 * Searches for music as the user types. Each text change resets paging and asks
 * SearchMusicPresenter for page one, and loading more asks for the next page through the same
 * searchMusic call. Results come back in showData, which replaces the list on a fresh search
 * (action 1) or appends on load-more, and keeps loading more only when a full page of 15 arrived.
 * Tapping a row that has a src posts an XmMusicEvent on the default EventBus and closes the
 * screen. Both the text watcher and load-more go through searchMusicPresenter, so initPresenter
 * must create it before either fires.
 */
package me.quavitor.act.www.weiyu;

import PubStatic.Event;

import UmModel.XmMusic;

import UmPresenter.SearchMusicPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.KeyBoardUtil;
import PrideVel.StringUtil;

import MivoLio.ClearableEditText;
import MivoLio.pull.BaseViewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseListActivity;

public class SearchMusicAcivity extends BaseListActivity<XmMusic> implements IBaseListView<XmMusic> {

    /**
     * Trimmed text of the search box; it is empty when the box is blank, and then no search is
     * sent.
     */
    String keyWord = "";

    @Bind(R.id.et_keyword)
    ClearableEditText etKeyWord;
    @Bind(R.id.layout_search_music_placeholder)
    LinearLayout llPlaceHoler;

    /**
     * Set in initPresenter; every search and cancel goes through it, and onDestroy checks it for
     * null.
     */
    SearchMusicPresenter searchMusicPresenter;

    public static void toSearchMusicAcivity(Context context) {
        Intent intent = new Intent(context, SearchMusicAcivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_music;
    }

    @Override
    public String getMainTitle() {
        return "搜索感兴趣的音乐";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @Override
    protected void initPresenter() {
        searchMusicPresenter = new SearchMusicPresenter(context, this);
        searchMusicPresenter.init();
    }

    @Override
    public void initView() {
        // With pull-to-refresh off, new requests come only from typing or loading more.
        recycler.setNoDataTxt("虾米曲库里面没有找到该歌曲!");
        recycler.enablePullToRefresh(false);
        etKeyWord.setHint(getMainTitle());
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts at page 1 with action 1, so the next showData replaces the
                // list instead of appending.
                page = 1;
                action = 1;
                // Asks the presenter to cancel the earlier request before the new keyword is
                // handled.
                searchMusicPresenter.cancleRequest();
                // A blank box sends nothing and keeps the keyboard up; the list keeps whatever it
                // showed last.
                if (s.toString().trim().equals("")) {
                    keyWord = "";
                    KeyBoardUtil.showSoftInput(context, etKeyWord);
                } else {
                    keyWord = s.toString().trim();
                    searchMusic();
                }
            }
        });
    }

    public void searchMusic() {
        // Sends the current page and then increments it: after a reset the request is for page 1,
        // and the next load-more asks for page 2.
        searchMusicPresenter.searchMusic(keyWord, page++);
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Guards against a refresh callback arriving after the activity has been destroyed.
        if (!isDestroy) {
            adapter.loadMore();
            searchMusic();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the row the right layout params;
        // the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_search_music, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void showData(List<XmMusic> xiamiMusics) {
        // The update is posted to a Handler. When action is 1 at call time, it waits 1000 ms
        // before replacing the list; a load-more runs at once. The run body reads action again
        // when it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the screen can be destroyed during the
                // delay.
                if (!isDestroy) {
                    // The placeholder is hidden as soon as any response arrives, even an empty
                    // one.
                    llPlaceHoler.setVisibility(View.GONE);
                    if (action == 1) {
                        if (mDataList != null && mDataList.size() > 0) {
                            mDataList.clear();
                        }
                    }
                    mDataList.addAll(xiamiMusics);
                    adapter.notifyDataSetChanged();
                    recycler.onRefreshCompleted();
                    // A page of exactly 15 counts as full. For example, 15 results keep load-more
                    // enabled, and 9 mark the last page.
                    recycler.enableLoadMore(xiamiMusics.size() == 15);
                }
            }
        }, action == 1 ? 1000 : 0);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void loadError() {
        if (!isDestroy) {
            recycler.onRefreshCompleted();
            showNetError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initPresenter ran.
        if (searchMusicPresenter != null) {
            searchMusicPresenter.cancleRequest();
        }
    }

    /**
     * Inner class, so it reads the activity's mDataList and can call finish on the activity.
     */
    public class MusicViewHolder extends BaseViewHolder {

        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_author)
        TextView tvAuthor;
        @Bind(R.id.rl_cover)
        RelativeLayout rlCover;
        @Bind(R.id.iv_cover)
        SimpleDraweeView ivCover;
        @Bind(R.id.llMain)
        LinearLayout llMain;

        /**
         * Cover images are requested at 40 dp, converted to pixels with the activity context, for
         * both width and height.
         */
        int itemWidth = DensityUtil.dip2px(context, 40);

        public MusicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {

            final XmMusic xiamiMusic = mDataList.get(position);
            // An item without a src gets a suffix and grey text (0xffaaaaaa) instead of the normal
            // 0xff555555, so it shows as not choosable.
            if (StringUtil.isNotBlank(xiamiMusic.title)) {
                tvName.setText(xiamiMusic.title + (StringUtil.isBlank(xiamiMusic.src) ? "[版权限制]" : ""));
                tvName.setTextColor(StringUtil.isBlank(xiamiMusic.src) ? 0xffaaaaaa : 0xff555555);
            }
            if (StringUtil.isNotBlank(xiamiMusic.author)) {
                tvAuthor.setText(xiamiMusic.author);
            }
            if (StringUtil.isNotBlank(xiamiMusic.cover)) {
                ImageLoadUtil.loadImage(xiamiMusic.cover, ivCover, itemWidth, itemWidth);
            }

            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items with a src can be picked. The chosen item is posted on the
                    // default EventBus for any subscriber, and then this screen closes.
                    if (StringUtil.isNotBlank(xiamiMusic.src)) {
                        EventBus.getDefault().post(new Event.XmMusicEvent(mDataList.get(position)));
                        finish();
                    }
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {

        }

    }

}
