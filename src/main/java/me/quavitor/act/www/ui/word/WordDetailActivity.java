/*
 * Shows one word and its comments in a single list whose row 0 is always the word, with a comment
 * input below. initData puts the word from the extras in row 0, then asks the presenter for fresh
 * details, bumps the read count and loads comment page 1. showData rebuilds page 1 around that
 * row. Sending, replying and deleting go through the presenter or EventBus events. Each change
 * adjusts the word's comment count in row 0, rewrites the locally saved comment list and posts
 * UpdateWordEvent so other screens can follow. The EventBus registration made in initView is
 * matched by the unregister in onDestroy.
 */
package me.quavitor.act.www.ui.word;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.WordDetailAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.helper.WordMoreHelper;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.mvp.detail.WordDetailPresenter;
import me.quavitor.act.www.mvp.detail.WordDetailView;

/**
 * 句子详情: the word (extra "data") in the first row, its comments below (newest first, paged),
 * and a comment box at the bottom. Extra "from" = "comment" opens the comment box at once.
 */
public class WordDetailActivity extends BaseListActivity<WordDetailPresenter, WordBean> implements WordDetailView<WordBean> {
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;

    /**
     * Comments per page of user/getWordCommentList.
     */
    private static final int COMMENT_PAGE_COUNT = 20;
    /**
     * 评论排序: 0 = 最新评论.
     */
    private static final int SORT_TYPE = 0;

    WordBean wordBean;
    WordDetailAdapter wordDetailAdapter;
    /**
     * The comment being answered; null while writing a plain comment.
     */
    WordComment replyComment;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_word_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar("句子详情");
        // Registering here lets the three onEventMainThread handlers below receive ReplyEvent,
        // DelWordCommentEvent and DelWordEvent until onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A comment row opens 回复/复制/删除(举报).
                WordBean item = dataList.get(position);
                // Only comment rows react, so a tap on the word row in position 0 does nothing,
                // and a user who is not logged in gets the login tip instead of the dialog.
                if (item instanceof WordComment && SystemHelper.checkLoginStatusAndTip(mContext)) {
                    new WordMoreHelper(mContext, item).showReplyDialog(position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle data = getIntent().getExtras();
        // A missing extra, or one of another type, leaves wordBean null, and the screen finishes
        // below before any call can read wordBean.id.
        if (data != null && data.getSerializable("data") instanceof WordBean) {
            wordBean = (WordBean) data.getSerializable("data");
        }
        if (wordBean == null) {
            finish();
            return;
        }
        // Gives the adapter the author's uid before the first row is drawn; showWordDetail hands
        // it the uid again once the fresh word arrives.
        wordDetailAdapter.setDataUid(wordBean.uid);
        dataList.add(wordBean);
        mAdapter.notifyDataSetChanged();
        // Stays visible until hideLoading or getDataFail hides it.
        loadingView.setVisibility(View.VISIBLE);
        mvpPresenter.updateReadNum(wordBean.id);
        mvpPresenter.getWordDetail(wordBean.id);
        // Starts the comment load; loadData and showData both treat page 1 specially because of
        // the word row.
        getRefreshData();
        if ("comment".equals(getIntent().getStringExtra("from"))) {
            sendToComment();
        }
    }

    @Override
    protected WordDetailPresenter createPresenter() {
        return new WordDetailPresenter(this);
    }

    @Override
    protected void loadData() {
        // The first page also carries the word row, so it counts one item more.
        pageCount = page == 1 ? COMMENT_PAGE_COUNT + 1 : COMMENT_PAGE_COUNT;
        // SORT_TYPE 0 asks for newest first, which is why addCommentSuccess inserts a new comment
        // at index 1 rather than at the end.
        mvpPresenter.getCommentList(wordBean.id, SORT_TYPE, page);
    }

    @Override
    protected BaseQuickAdapter<WordBean, BaseViewHolder> getAdapter() {
        // Kept in its own field with its concrete type so initData and showWordDetail can call
        // setDataUid on it.
        wordDetailAdapter = new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.WORD_DETAIL);
        return wordDetailAdapter;
    }

    @Override
    public void showData(List<WordBean> model) {
        if (page == 1) {
            // Page 1 replaces the list: the word stays in the first row.
            List<WordBean> list = new ArrayList<>();
            list.add(wordBean);
            // A null page still yields a one-row list holding just the word. A full page of 20
            // comments gives 21 rows, matching the pageCount of 21 that loadData set for page 1.
            if (model != null) list.addAll(model);
            super.showData(list);
        } else {
            // Later pages hold only comments and go to the base class unchanged.
            super.showData(model);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public void getDataFail(String msg) {
        super.getDataFail(msg);
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    /**
     * Opens the comment box for a comment on the word itself.
     */
    public void sendToComment() {
        // Clearing the reply target makes the next send a plain comment on the word.
        replyComment = null;
        etContent.setHint("写评论...");
        etContent.requestFocus();
        KeyboardUtils.showSoftInput(mContext, etContent);
    }

    @OnClick(R.id.tvSend)
    public void onClick(View v) {
        if (v.getId() != R.id.tvSend) return;
        if (!SystemHelper.checkLoginStatusAndTip(mContext)) return;
        String content = etContent.getText().toString().trim();
        // Text made only of spaces trims to empty and is rejected here, so it is never sent.
        if (StringUtils.isBlank(content)) {
            showMsg("请输入评论内容!");
            return;
        }
        WordComment comment = new WordComment();
        // getUserInfo is only reached after the login check above has passed.
        comment.uid = UserInfoDataManager.getUserInfo().uid;
        comment.dataId = wordBean.id;
        comment.content = content;
        // Only a reply fills toId, toName and commentId from the comment being answered; a plain
        // comment leaves them unset.
        if (replyComment != null) {
            comment.toId = replyComment.uid;
            comment.toName = replyComment.nickname;
            comment.commentId = replyComment.id;
        }
        mvpPresenter.addWordComment(comment);
    }

    @Override
    public void showWordDetail(WordBean bean) {
        // Drops a result that arrives after the screen was closed.
        if (bean == null || isDestroy) return;
        wordBean = bean;
        wordDetailAdapter.setDataUid(bean.uid);
        // Row 0 is replaced only while it is still the word row, never a comment.
        if (dataList.size() > 0 && !(dataList.get(0) instanceof WordComment)) {
            mAdapter.setData(0, bean);
        }
    }

    @Override
    public void addCommentSuccess(WordComment model) {
        if (isDestroy) return;
        // Puts the input back into plain-comment mode after a successful send.
        etContent.setText("");
        KeyboardUtils.hideSoftInput(mContext, etContent);
        replyComment = null;
        etContent.setHint("写评论...");
        if (model != null) {
            // Newest first: right below the word.
            mAdapter.addData(1, model);
        }
        // The count goes up even when the server returned no comment object. Row 0 is then redrawn
        // so the new count shows.
        wordBean.commentnum++;
        mAdapter.notifyItemChanged(0);
        saveComments();
        // Saving comes before the post, so the saved list already holds the new comment when other
        // screens react.
        EventBus.getDefault().post(new Event.UpdateWordEvent(wordBean));
    }

    @Override
    public void updatePicSuccess() {
    }

    @Override
    public void updateReadNumSuccess() {
    }

    /**
     * 回复评论: pos is the comment's row.
     */
    public void onEventMainThread(Event.ReplyEvent replyEvent) {
        int pos = replyEvent.getPos();
        // Ignores stale positions and the word row itself, so replyComment can only ever point at
        // a comment.
        if (pos < 0 || pos >= dataList.size() || !(dataList.get(pos) instanceof WordComment)) return;
        if (!SystemHelper.checkLoginStatusAndTip(mContext)) return;
        replyComment = (WordComment) dataList.get(pos);
        etContent.setHint("回复 " + replyComment.nickname + ":");
        etContent.requestFocus();
        KeyboardUtils.showSoftInput(mContext, etContent);
    }

    /**
     * A comment of this list was deleted (wid is the comment's id).
     */
    public void onEventMainThread(Event.DelWordCommentEvent delWordCommentEvent) {
        // Starts at 1 to skip the word row. The break stops after the first matching id, so the
        // count drops by one per event.
        for (int i = 1; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof WordComment && dataList.get(i).id == delWordCommentEvent.getWid()) {
                mAdapter.remove(i);
                // The check keeps the count from going below zero.
                if (wordBean.commentnum > 0) wordBean.commentnum--;
                mAdapter.notifyItemChanged(0);
                saveComments();
                showMsg("删除成功");
                EventBus.getDefault().post(new Event.UpdateWordEvent(wordBean));
                break;
            }
        }
    }

    /**
     * The word itself was deleted from the more dialog.
     */
    public void onEventMainThread(Event.DelWordEvent delWordEvent) {
        // A deletion of some other word leaves this screen open.
        if (delWordEvent.getWordBean() != null && delWordEvent.getWordBean().id == wordBean.id) {
            finish();
        }
    }

    /**
     * Keeps the presenter's cached first page of comments in step with the list.
     */
    private void saveComments() {
        List<WordComment> comments = new ArrayList<>();
        for (WordBean item : dataList) {
            if (item instanceof WordComment) comments.add((WordComment) item);
        }
        // Every comment now in the list is saved, not only the first page; after page 2 has
        // loaded, up to 40 are stored. The key must stay identical to the one the saved list is
        // read with.
        String key = "getCommentList_" + wordBean.id + "_" + SORT_TYPE + "_" + UserInfoDataManager.getUserInfo().uid;
        LocalDataManager.saveCommentList(mContext, key, comments);
    }
}
