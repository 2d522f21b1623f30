/*
 * Shows one word album: a header with its cover, name, description and word count, then its words
 * as a list. The album comes from the launching intent; without one the screen closes in initData.
 * Cached words for this album and user are shown first, then a server refresh replaces them.
 * EventBus events from the rows ask to remove a word from the album or report words deleted or
 * edited elsewhere. The list, the header count and the cache are then updated together, with
 * removals waiting for the presenter's removeSuccess answer.
 */
package me.quavitor.act.www.ui.word;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.WordDetailAdapter;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.mvp.albuminfo.AlbumInfoPresenter;
import me.quavitor.act.www.mvp.albuminfo.AlbumInfoView;

/**
 * 句集详情: the album (extra "data") in a header, then its words. "移除句集" in a word's more
 * dialog comes back as RemoveAlbumWordEvent.
 */
public class WordAlbumInfoActivity extends BaseListActivity<AlbumInfoPresenter, WordBean> implements AlbumInfoView<WordBean> {

    WordAlbum wordAlbum;
    ImageView ivCover;
    TextView tvAlbumName;
    TextView tvDescpt;
    TextView tvWordNum;
    /**
     * The word being removed, kept until the server answers.
     */
    WordBean removeWord;

    @Override
    protected void initView() {
        Bundle data = getIntent().getExtras();
        // A missing extra or one of another type leaves wordAlbum null, so the toolbar falls back
        // to "句集" and initData finishes the activity.
        if (data != null && data.getSerializable("data") instanceof WordAlbum) {
            wordAlbum = (WordAlbum) data.getSerializable("data");
        }
        // wordAlbum is read before the base setup and before initToolbar, which uses it for the
        // title.
        super.initView();
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // only run while the activity exists.
        EventBus.getDefault().register(this);
        initToolbar(wordAlbum == null ? "句集" : wordAlbum.name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_album_info_header, mRecyclerView, false);
        ivCover = (ImageView) view.findViewById(R.id.ivCover);
        tvAlbumName = (TextView) view.findViewById(R.id.tvAlbumName);
        tvDescpt = (TextView) view.findViewById(R.id.tvDescpt);
        tvWordNum = (TextView) view.findViewById(R.id.tvWordNum);
        return view;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // Every later step dereferences wordAlbum (id, name, wordnum), so nothing may run past
        // this without an album.
        if (wordAlbum == null) {
            finish();
            return;
        }
        tvEmpty.setText("句集里还没有句子");
        showAlbum();
        // The cache key is per album and per user: album id 12 and uid 5 give
        // "getAlbumWordList_12_5". The same key goes to the presenter in loadData and to every
        // saveListData below.
        key = "getAlbumWordList_" + wordAlbum.id + "_" + UserInfoDataManager.getUserInfo().uid;
        List<WordBean> list = LocalDataManager.getListData(mContext, key);
        // An empty or absent cache shows nothing yet and leaves the empty text for the refresh to
        // replace.
        if (list != null && list.size() > 0)
            showData(list);
        getRefreshData();
    }

    private void showAlbum() {
        tvAlbumName.setText(wordAlbum.name);
        tvDescpt.setText(StringUtils.isNotBlank(wordAlbum.descpt) ? wordAlbum.descpt : "暂无描述");
        tvWordNum.setText("共收录" + wordAlbum.wordnum + "条句子");
        // The cover is requested at its 72dp display size in pixels, for both width and height.
        int pic = DisplayUtils.dip2px(mContext, 72);
        if (StringUtils.isNotBlank(wordAlbum.pic))
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(wordAlbum.getPic(), pic, pic), ivCover, 2);
        else
            GlideUtils.loadImage(mContext, R.drawable.tag_bg, ivCover, 2);
    }

    @Override
    protected AlbumInfoPresenter createPresenter() {
        return new AlbumInfoPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(wordAlbum.id, page, key);
    }

    @Override
    protected BaseQuickAdapter<WordBean, BaseViewHolder> getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.ALBUM);
    }

    @Override
    public void showData(List<WordBean> list) {
        // null: the presenter's "cache is fresh" answer; the list already shows the cache and
        // the server's answer follows.
        if (list == null) return;
        super.showData(list);
    }

    @Override
    public void updateSuccess(String status) {
    }

    @Override
    public void removeSuccess(String status) {
        // A null removeWord means no removal is pending, so a repeated or late answer does
        // nothing. After destroy the views must not be touched.
        if (removeWord == null || isDestroy) return;
        // The row is looked up by the object kept at request time, not by the old position,
        // because a DelWordEvent may have shifted the rows meanwhile. Index -1 removes no row.
        int index = dataList.indexOf(removeWord);
        removeWord = null;
        if (index >= 0) mAdapter.remove(index);
        // The count never goes below 0.
        if (wordAlbum.wordnum > 0) wordAlbum.wordnum--;
        tvWordNum.setText("共收录" + wordAlbum.wordnum + "条句子");
        // The cache is rewritten so the next opening shows the shorter list before the refresh.
        LocalDataManager.saveListData(mContext, key, dataList);
        showMsg("已移出句集");
        // Subscribers receive the same album object, now with its lowered wordnum.
        EventBus.getDefault().post(new Event.UpdateWordAlbumEvent(wordAlbum));
    }

    /**
     * pos is the row's adapter position, which counts the header.
     */
    public void onEventMainThread(Event.RemoveAlbumWordEvent removeAlbumWordEvent) {
        // Positions include header rows: with one header, adapter position 3 is dataList index 2.
        // Positions outside the list are ignored.
        int index = removeAlbumWordEvent.getPos() - mAdapter.getHeaderLayoutCount();
        if (index < 0 || index >= dataList.size()) return;
        // Only one removal is tracked at a time; a second event before the answer replaces the
        // kept word.
        removeWord = dataList.get(index);
        showLoading("正在移除...");
        mvpPresenter.removeAlbumWord(wordAlbum.id, removeWord.id);
    }

    public void onEventMainThread(Event.DelWordEvent delWordEvent) {
        for (int i = 0; i < dataList.size(); i++) {
            // Rows are matched by id, so a different WordBean object for the same word still
            // matches. Only the first match is removed.
            if (delWordEvent.getWordBean().id == dataList.get(i).id) {
                mAdapter.remove(i);
                LocalDataManager.saveListData(mContext, key, dataList);
                break;
            }
        }
    }

    public void onEventMainThread(Event.UpdateWordEvent updateWordEvent) {
        WordBean wordBean = updateWordEvent.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == wordBean.id) {
                // The event's bean object replaces the row in place, and the cache is saved so it
                // shows the edit next time.
                mAdapter.setData(i, wordBean);
                LocalDataManager.saveListData(mContext, key, dataList);
                break;
            }
        }
    }
}
