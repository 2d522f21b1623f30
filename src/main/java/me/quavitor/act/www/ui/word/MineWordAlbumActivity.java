/*
 * Lists the user's own word albums and lets them be selected and deleted in bulk. initData shows
 * the cached list and refreshes through AlbumListPresenter when the cache is older than two hours.
 * A long press or the menu item enters selection mode, and the visibility of the delete bar llDel
 * is the flag for that mode throughout. ids holds the selected album ids and is shared by the
 * adapter's bind and click code, the menu, onSizeChange and delSuccess. Confirming the delete
 * dialog sends ids as JSON to AlbumDelPresenter, and delSuccess drops those albums from the list
 * and cache before hideDel leaves selection mode.
 */
package me.quavitor.act.www.ui.word;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.mvp.useralbum.AlbumDelPresenter;
import me.quavitor.act.www.mvp.useralbum.AlbumDelView;
import me.quavitor.act.www.mvp.useralbum.AlbumListPresenter;
import me.quavitor.act.www.mvp.useralbum.AlbumListView;

public class MineWordAlbumActivity extends BaseListActivity<AlbumListPresenter, WordAlbum> implements AlbumDelView, AlbumListView<WordAlbum> {

    /**
     * Filled by MineWordAlbumActivity_ViewBinding from the layout returned by getContentViewRes.
     */
    @BindView(R.id.llDel)
    LinearLayout llDel;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.ivDel)
    ImageView ivDel;

    @Override
    protected void initView() {
        // Registered before super.initView(), and released by EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        super.initView();
        initToolbar("我的句集");
    }

    @Override
    protected int getContentViewRes() {
        // Layout carrying the delete bar. llDel, tvDel and ivDel must exist in it, because the
        // binding looks each one up as required.
        return R.layout.activity_base_listview_del;
    }

    @Override
    protected void initEvent() {
        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title("操作提示")
                        .content("确定删除选中句集吗？")
                        .negativeText("取消")
                        .positiveText("删除")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The delete presenter is created on the first confirmation and
                                // reused after that.
                                if (albumDelPresenter == null)
                                    albumDelPresenter = new AlbumDelPresenter(MineWordAlbumActivity.this);
                                // Gson writes the HashSet of ids as a JSON array, for example
                                // [3,7], in the set's iteration order.
                                albumDelPresenter.delAlbum(new Gson().toJson(ids));
                            }
                        })
                        .cancelable(true)
                        .show();
            }
        });
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无句集");
        key = "MineAlbumList_" + UserInfoDataManager.getUserInfo().uid;
        // Starts outside selection mode; rows read this visibility to hide their check boxes.
        llDel.setVisibility(View.GONE);
        localData = LocalDataManager.getUserAblumList(mContext, key);
        if (localData != null) {
            // A cached first entry with id 0 is dropped before display.
            if (localData.size() > 0 && localData.get(0).id == 0)
                localData.remove(0);
            showData(localData);
        }
        // 2 * 3600 seconds is two hours. When the cache is fresh and nothing was shown, the empty
        // view is made visible directly, because no load will run.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0L) > 2 * 3600)
            getRefreshData();
        else if (dataList.size() == 0)
            mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadMineData(page, key);
    }

    /**
     * Selected album ids. A HashSet keeps each id once, so adding the same album again does not
     * raise the count.
     */
    HashSet<Integer> ids = new HashSet<>();

    @Override
    protected BaseQuickAdapter<WordAlbum, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<WordAlbum, BaseViewHolder>(R.layout.item_mine_album, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final WordAlbum wordAlbum) {
                ImageView ivIcon = (ImageView) helper.getView(R.id.ivIcon);
                RelativeLayout rlMain = (RelativeLayout) helper.getView(R.id.rlMain);
                ImageView ivModify = (ImageView) helper.getView(R.id.ivModify);
                final CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
                // Checked state is rebuilt from ids on every bind. Every row is checked when ids
                // covers all rows, only the matching row when exactly one id is selected, and
                // otherwise each row whose id ids holds.
                if (ids.size() == dataList.size()) {
                    checkBox.setChecked(true);
                } else if (ids.size() == 1) {
                    for (Integer value : ids) {
                        checkBox.setChecked(value == wordAlbum.id);
                        break;
                    }
                } else {
                    checkBox.setChecked(ids.contains(wordAlbum.id));
                }
                // Check boxes appear only in selection mode, and the edit icon only outside it.
                checkBox.setVisibility(llDel.getVisibility());
                ivModify.setVisibility(llDel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditAlbumInfoActivity.class);
                        intent.putExtra("data", wordAlbum);
                        startActivity(intent);
                    }
                });
                helper.setText(R.id.tvAlbumName, wordAlbum.name);
                helper.setText(R.id.tvWordNum, "共收录" + wordAlbum.wordnum + "条句子");
                // 42dp icon size in pixels, used for both dimensions of the image request.
                int pic = DisplayUtils.dip2px(mContext, 42);
                if (StringUtils.isNotBlank(wordAlbum.pic))
                    GlideUtils.loadImage(mContext, CommonValue.getImageUrl(wordAlbum.getPic(), pic, pic), ivIcon, 2);
                else {
                    GlideUtils.loadImage(mContext, R.drawable.appicon, ivIcon, 2);
                }
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside selection mode, a tap on an album with a positive id opens it.
                        // Every other tap, including one on an album with id 0 or less, toggles
                        // that id in ids.
                        if (wordAlbum.id > 0 && llDel.getVisibility() == View.GONE) {
                            Intent intent = new Intent(mContext, WordAlbumInfoActivity.class);
                            intent.putExtra("data", wordAlbum);
                            mContext.startActivity(intent);
                        } else {
                            if (checkBox.isChecked()) {
                                // Removal goes through the iterator so the set can change while it
                                // is walked.
                                for (Iterator<Integer> it = ids.iterator(); it.hasNext(); ) {
                                    Integer value = it.next();
                                    if (value == wordAlbum.id)
                                        it.remove();
                                }
                            } else
                                ids.add(wordAlbum.id);
                            // The box is flipped directly instead of rebinding the row;
                            // onSizeChange then refreshes the counters.
                            checkBox.setChecked(!checkBox.isChecked());
                            onSizeChange();
                        }
                    }
                });
                rlMain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Enters selection mode with only the pressed album selected. Returning
                        // true consumes the press, so the click listener does not also fire.
                        if (llDel.getVisibility() == View.GONE) {
                            ids.clear();
                            ids.add(wordAlbum.id);
                            showDel();
                        }
                        return true;
                    }
                });
            }
        };
    }

    /**
     * Kept so onSizeChange, showDel and hideDel can change its title and visibility. It is null
     * until onCreateOptionsMenu runs.
     */
    MenuItem selectMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select, menu);
        selectMenu = menu.findItem(R.id.menu_select);
        selectMenu.setTitle("编辑");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_select:
                // The item's title is the state. "编辑" enters selection with nothing chosen. "全选"
                // selects every album and switches to "取消全选". "取消全选" clears the selection and
                // switches back to "全选". Every branch rebinds all rows afterwards.
                if (selectMenu.getTitle().equals("取消全选")) {
                    selectMenu.setTitle("全选");
                    ids.clear();
                    tvTitle.setText("已选择" + ids.size() + "项");
                } else if (selectMenu.getTitle().equals("编辑")) {
                    selectMenu.setTitle("全选");
                    ids.clear();
                    llDel.setVisibility(View.VISIBLE);
                    tvTitle.setText("已选择" + ids.size() + "项");
                } else {
                    for (WordAlbum wordAlbum : dataList) {
                        ids.add(wordAlbum.id);
                    }
                    tvTitle.setText("已选择" + ids.size() + "项");
                    selectMenu.setTitle("取消全选");
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the delete bar, its text and its icon enabled only while something is selected, and
     * keeps the title counter in step. The menu title becomes "取消全选" once every row is selected,
     * for example 3 ids for 3 albums.
     */
    private void onSizeChange() {
        llDel.setEnabled(ids.size() > 0);
        tvDel.setSelected(ids.size() > 0);
        ivDel.setSelected(ids.size() > 0);
        if (llDel.getVisibility() == View.VISIBLE)
            tvTitle.setText("已选择" + ids.size() + "项");
        if (ids.size() == dataList.size()) {
            selectMenu.setTitle("取消全选");
        } else {
            selectMenu.setTitle("全选");
        }
    }

    public void showDel() {
        llDel.setVisibility(View.VISIBLE);
        llDel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.down_enter));
        selectMenu.setVisible(true);
        // Pull-to-refresh is off during selection, so the list cannot reload under the current
        // ids.
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter.notifyDataSetChanged();
    }

    public void hideDel() {
        llDel.setVisibility(View.GONE);
        // Clearing ids here makes the next selection start empty; the rebind below hides every
        // check box.
        ids.clear();
        selectMenu.setTitle("编辑");
        llDel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.down_out));
        mSwipeRefreshLayout.setEnabled(true);
        tvTitle.setText("我的句集");
        if (dataList.size() == 0)
            mEmptyView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode instead of closing the screen.
        if (llDel.getVisibility() == View.VISIBLE)
            hideDel();
        else
            super.onBackPressed();
    }

    /**
     * Replaces the matching album and saves the whole current dataList under key, rather than
     * patching the cache by index.
     */
    public void onEvent(Event.UpdateWordAlbumEvent updateFavoriteEvent) {
        WordAlbum wordAlbum = updateFavoriteEvent.getWordAlbum();
        for (int i = 0; i < dataList.size(); i++) {
            if (wordAlbum.id == dataList.get(i).id) {
                mAdapter.setData(i, wordAlbum);
                LocalDataManager.saveUserAblumList(mContext, key, dataList);
                break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    AlbumDelPresenter albumDelPresenter;

    @Override
    public void delSuccess() {
        // For each selected id, the first album with that id is removed. The break leaves the
        // inner for-each right after the removal, so the loop never advances over the changed
        // list, which would throw ConcurrentModificationException.
        for (Integer id : ids) {
            for (WordAlbum wordAlbum : dataList) {
                if (wordAlbum.id == id) {
                    dataList.remove(wordAlbum);
                    break;
                }
            }
        }
        // Saves the trimmed list; hideDel then clears ids and rebinds the rows.
        LocalDataManager.saveUserAblumList(mContext, key, dataList);
        hideDel();
    }

    @Override
    public void delFail(String msg) {
        // On failure the selection and the list stay as they were.
        showMsg(msg);
    }
}
