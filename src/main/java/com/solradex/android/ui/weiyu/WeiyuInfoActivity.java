/*
 * Shows one post and its comments in one list: row 0 holds the post and later rows hold comment
 * pages from WeiyuPresenter, which also adds and deletes comments. WeiyuDetailPresenter fetches
 * the post when only an id is known and raises its read count half a second after opening. The
 * reply target starts from an optional comment passed in and otherwise falls back to the post's
 * author. Count changes rewrite row 0 and are broadcast on EventBus, which also delivers like,
 * delete and add-comment events while the screen is registered.
 */
package com.solradex.android.ui.weiyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.android.R;
import com.solradex.android.adapter.WeiyuListAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.dialog.CommentMoreDialog;
import com.solradex.android.model.Channel;
import com.solradex.android.model.ToCommentBean;
import com.solradex.android.model.Weiyu;
import com.solradex.android.mvp.weiyu.WeiyuDetailPresenter;
import com.solradex.android.mvp.weiyu.WeiyuDetailView;
import com.solradex.android.mvp.weiyu.WeiyuPresenter;
import com.solradex.android.mvp.weiyu.WeiyuView;
import com.solradex.common.base.BaseInnerListActivity;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.views.LinearLayoutEx;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * description：微语详情界面
 */
public class WeiyuInfoActivity extends BaseInnerListActivity<WeiyuPresenter, Weiyu> implements WeiyuDetailView, WeiyuView<Weiyu> {

    /**
     * Post id: taken from the "ID" extra, then replaced by the passed post's own id when a post is
     * given.
     */
    private int id;
    /**
     * 0 means no reply target is chosen yet; sending then falls back to the post author's uid.
     */
    private int toId;
    private String toName;
    /**
     * Row index of the comment waiting to be deleted; set when the delete dialog opens and read by
     * delSuccess.
     */
    private int delPos;
    private ToCommentBean toCommentBean;

    private Weiyu weiyu;
    private boolean isOpen;
    private WeiyuDetailPresenter weiyuDetailPresenter;
    /**
     * Origin code handed to the adapter; it becomes 0 if extras exist without "FROM", since getInt
     * then returns 0.
     */
    private int from = 5;
    private int which = 5;
    private CommentMoreDialog commentMoreDialog;//点击删除

    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.mainLayout)
    LinearLayoutEx mainLayout;
    @BindView(R.id.tv_feed_editertitle)
    TextView tvFeedEditerTitle;
    @BindView(R.id.layout_feed_editertitle)
    LinearLayout feedEditerTitle;


    /**
     * The intent carries the post itself, so initData takes the id from it and needs no "ID"
     * extra.
     */
    public static void toWeiyuInfoActivity(Context context, Weiyu weiyu, ToCommentBean toCommentBean, int pos, int fromWhere) {
        Intent intent = new Intent(context, WeiyuInfoActivity.class);
        intent.putExtra("WEIYU", weiyu);
        if (toCommentBean != null)
            intent.putExtra("DATA", toCommentBean);
        intent.putExtra("FROM", fromWhere);
        intent.putExtra("POSITION", pos);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_weiyuinfo;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the EventBus call in onDestroy.
        EventBus.getDefault().register(this);
        initToolbar("微语详情");
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initEvent() {
        // isOpen tracks the soft keyboard so the add-comment event does not open it again while it
        // is shown.
        mainLayout.setOnSoftKeyboardListener(new LinearLayoutEx.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                isOpen = true;
            }

            @Override
            public void onHidden() {
                isOpen = false;
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString().trim();
                // Without a chosen comment the reply goes to the post's author; if there is no
                // author either, the tap sends nothing.
                if (toId == 0 && weiyu.user != null)
                    toId = weiyu.user.uid;
                if (toId != 0) {
                    mvpPresenter.addComment(weiyu.id, toId, toName, content);
                }
            }
        });

    }

    @Override
    protected void onScrollY(int y) {
    }

    private void initToComment() {
        // Only a comment with a positive toId shows the reply banner, with the name and text after
        // the reply prefix, and becomes the target.
        if (toCommentBean != null && toCommentBean.toId > 0) {
            feedEditerTitle.setVisibility(View.VISIBLE);
            tvFeedEditerTitle.setText("回复" + toCommentBean.toName + ":" + toCommentBean.content);
            toId = toCommentBean.toId;
            toName = toCommentBean.toName;
        }
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            weiyu = (Weiyu) extras.getSerializable("WEIYU");
            id = extras.getInt("ID");
            from = extras.getInt("FROM");
            toCommentBean = (ToCommentBean) extras.getSerializable("DATA");
        }
        if (weiyuDetailPresenter == null)
            weiyuDetailPresenter = new WeiyuDetailPresenter(this);
        initToComment();
        // With a post in hand the comments load at once; otherwise the fetched post arrives in
        // showWeiyu, which then calls loadComment.
        if (weiyu != null) {
            id = weiyu.id;
            loadComment();
        } else {
            weiyuDetailPresenter.getWeiyu(id);
        }
        // The read-count call runs 500 ms later on the main thread, using whatever id was set by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                weiyuDetailPresenter.updateReadNum(id);
            }
        }, 500);
    }


    @Override
    protected WeiyuPresenter createPresenter() {
        return new WeiyuPresenter(this);
    }

    @Override
    protected void loadData() {
        // Needs weiyu and its author loaded; loadComment calls this only after the post is shown.
        mvpPresenter.getWyCommentList(weiyu.user.uid, weiyu.id, page);
    }

    @Override
    protected MultiItemTypeAdapter getAdapter() {
        return new WeiyuListAdapter(mContext, dataList, from);
    }

    @Override
    public void zanSuccess(String msg) {
    }

    @Override
    public void zanFinish() {
    }

    @Override
    public void showHeader(Channel channel) {
    }

    @Override
    public void delSuccess() {
        // Removes the row kept in delPos and lowers the count by one, so 3 comments become 2.
        if (!isDestroy) {
            dataList.remove(delPos);
            mAdapter.notifyDataSetChanged();
            updateCommentNum(-1);
        }

    }

    @Override
    public void updateReadNumSuccess() {
        // Requires a non-empty list because row 0 is overwritten with the updated post.
        if (!isDestroy && weiyu != null && !dataList.isEmpty()) {
            weiyu.viewcount += 1;
            dataList.set(0, weiyu);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new Event.UpdateWeiyuEvent(weiyu));
        }
    }

    /**
     * Adds i (+1 after an add, -1 after a delete) to the comment count, rewrites row 0 with the
     * post and broadcasts it so other screens can update their copy.
     */
    public void updateCommentNum(int i) {
        if (!isDestroy) {
            weiyu.commentcount += i;
            dataList.set(0, weiyu);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new Event.UpdateWeiyuEvent(weiyu));
        }
    }

    @Override
    public void addSuccess(Weiyu comment) {
        if (!isDestroy) {
            etComment.setText("");

            dataList.add(comment);
            mAdapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(dataList.size());
            updateCommentNum(1);

            // A sent reply ends reply mode: the banner is cleared and the target falls back to the
            // author.
            if (feedEditerTitle.getVisibility() == View.VISIBLE) {
                feedEditerTitle.setVisibility(View.GONE);
                tvFeedEditerTitle.setText("");
                toCommentBean = null;
                toName = "";
                if (weiyu.user != null)
                    toId = weiyu.user.uid;


            }
        }
    }

    public void loadComment() {
        if (!isDestroy) {
            // Shows a one-row list holding only the post; comments are requested only when its
            // count is above 0, so a post with no comments makes no request.
            List<Weiyu> weiyuList = new ArrayList<>();
            weiyuList.add(weiyu);
            showData(weiyuList);
            if (weiyu.commentcount > 0) {
                hasNextPage = true;
                loadData();
            }
        }
    }

    @Override
    public void showWeiyu(Weiyu weiyu) {
        if (!isDestroy) {
            this.weiyu = weiyu;
            loadComment();
        }
    }


    /**
     * 刷新点赞状态
     *
     * @param event
     */
    public void onEvent(Event.ZanWeiyuSuccess event) {
        // Replaces only the stored post when the ids match, so later count updates start from the
        // liked version.
        if (weiyu.id == event.getWeiyu().id)
            weiyu = event.getWeiyu();
    }

    /**
     * 删除微语
     * 关闭详情
     */
    public void onEvent(Event.DelWeiyu event) {
        if (event.getWeiyu().id == weiyu.id)
            finish();
    }

    /**
     * 删除评论
     */
    public void onEvent(Event.DelComment event) {
        // Event positions index dataList, where row 0 is the post; delPos is kept for delSuccess.
        delPos = event.getPos();
        final Weiyu commentBean = dataList.get(delPos);
        commentMoreDialog = new CommentMoreDialog(mContext, commentBean.user.userName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog, then asks the presenter to delete by comment id
                // and post id.
                commentMoreDialog.dismiss();
                //跳转至删除评论接口
                mvpPresenter.delComment(commentBean.id, weiyu.id, which);

            }
        });

        if (!commentMoreDialog.isShowing())
            commentMoreDialog.showDialog();
    }

    /**
     * 有人添加微语评论
     *
     * @param addCommentEvent
     */
    public void onEvent(Event.AddComment addCommentEvent) {
        // Handles only origin 5, and opens the keyboard only when the screen is visible and the
        // keyboard is not already open.
        if (addCommentEvent.getFrom() == 5) {
            if (isVisible && !isOpen)
                KeyboardUtils.showSoftInput(mContext, etComment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the EventBus call in initView.
        EventBus.getDefault().unregister(this);
    }

}
