/*
 * Shows one weiyu post and its comments in a single list: the post itself is row 0, and comments
 * follow, loaded page by page through WeiyuPresenter. The post either comes serialized in the
 * intent or, when absent, is fetched by id through WeiyuDetailPresenter, which calls back
 * showWeiyu. Half a second after setup the read is reported, and updateReadNumSuccess raises the
 * count locally. Sending, deleting and reading change the counters on row 0 and post
 * Event.UpdateWeiyuEvent with the updated post. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package me.quavitor.act.www.ui.weiyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.common.base.BaseInnerListActivity;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.views.LinearLayoutEx;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.WeiyuListAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.dialog.CommentMoreDialog;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.ToCommentBean;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WeiyuComment;
import me.quavitor.act.www.mvp.weiyu.WeiyuDetailPresenter;
import me.quavitor.act.www.mvp.weiyu.WeiyuDetailView;
import me.quavitor.act.www.mvp.weiyu.WeiyuPresenter;
import me.quavitor.act.www.mvp.weiyu.WeiyuView;

public class WeiyuInfoActivity extends BaseInnerListActivity<WeiyuPresenter, Weiyu> implements WeiyuDetailView, WeiyuView<Weiyu> {

    /**
     * The post being shown. showWeiyu and matching ZanWeiyuSuccess events replace it, and it is
     * written back as dataList row 0.
     */
    private Weiyu weiyu;
    private int id;
    private WeiyuDetailPresenter weiyuDetailPresenter;
    /**
     * Uid that a new comment is addressed to; 0 means none chosen yet, and the send handler then
     * falls back to the post author's uid.
     */
    private int toId;
    private String toName;
    private ToCommentBean toCommentBean;
    /**
     * Read from the FROM extra and handed to WeiyuListAdapter.
     */
    private int from = 5;
    private CommentMoreDialog commentMoreDialog;
    /**
     * Row to remove once delSuccess arrives; set by the last DelComment event.
     */
    private int delPos;
    /**
     * Constant passed as the third argument of delComment.
     */
    private int which = 5;
    /**
     * True while the soft keyboard is shown; the listener in initEvent keeps it current.
     */
    private boolean isOpen;
    @BindView(R.id.mainLayout)
    LinearLayoutEx mainLayout;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.tvSend)
    TextView tvSend;

    @BindView(R.id.layout_feed_editertitle)
    LinearLayout feedEditerTitle;
    @BindView(R.id.tv_feed_editertitle)
    TextView tvFeedEditerTitle;

    /**
     * Starts this screen with the post, an optional reply target and the from code. No ID extra is
     * set here, so the id is taken from the passed post.
     */
    public static void toWeiyuInfoActivity(Context context, Weiyu weiyu, ToCommentBean toCommentBean, int pos, int from) {
        Intent intent = new Intent(context, WeiyuInfoActivity.class);
        intent.putExtra("WEIYU", weiyu);
        if (toCommentBean != null) {
            intent.putExtra("DATA", toCommentBean);
        }
        intent.putExtra("FROM", from);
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
        EventBus.getDefault().register(this);
        initToolbar("微语详情");
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initEvent() {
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
            public void onClick(View view) {
                // A reply target set by initToComment takes priority. Otherwise the author's uid
                // is used and kept for later sends. With no author and no target, nothing is sent.
                String content = etComment.getText().toString().trim();
                if (toId == 0) {
                    if (weiyu.user != null) {
                        toId = weiyu.user.uid;
                    }
                }
                if (toId != 0) {
                    mvpPresenter.addComment(weiyu.id, toId, toName, content);
                }

            }
        });
    }

    @Override
    protected void onScrollY(int i) {

    }

    private void initToComment() {
        // A reply header appears only for a target with a positive id; otherwise comments go to
        // the post author.
        if (toCommentBean != null && toCommentBean.toId > 0) {
            feedEditerTitle.setVisibility(View.VISIBLE);
            tvFeedEditerTitle.setText("回复" + toCommentBean.toName + ":" + toCommentBean.content);
            toId = toCommentBean.toId;
            toName = toCommentBean.toName;
        }
    }

    @Override
    protected void initData() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            weiyu = (Weiyu) b.getSerializable("WEIYU");
            // ID matters only when no post was passed, because a passed post overrides it below.
            // If the bundle exists but lacks FROM, getInt gives 0 and replaces the default 5.
            id = b.getInt("ID");
            from = b.getInt("FROM");
            toCommentBean = (ToCommentBean) b.getSerializable("DATA");
        }
        if (weiyuDetailPresenter == null) {
            weiyuDetailPresenter = new WeiyuDetailPresenter(this);
        }
        // Runs before loading, so toId is set before the user can send.
        initToComment();
        if (weiyu != null) {
            this.id = weiyu.id;
            loadComment();
        } else {
            weiyuDetailPresenter.getWeiyu(id);
        }

        // The read request waits 500 ms and uses id, which by then holds the passed post's id or
        // the one from the extras.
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
        // weiyu and its user must be set; loadComment calls this only once weiyu is known.
        mvpPresenter.getWyCommentList(weiyu.user.uid, weiyu.id, page);
    }

    @Override
    protected MultiItemTypeAdapter getAdapter() {
        return new WeiyuListAdapter(mContext, dataList, from);
    }

    @Override
    public void zanSuccess(String zanNum) {

    }

    @Override
    public void zanFinish() {

    }

    @Override
    public void showHeader(Channel channelBean) {

    }

    public void onEvent(Event.ZanWeiyuSuccess zan) {
        // Only the post on this screen is replaced; row 0 keeps the old object until the next
        // counter update writes weiyu back.
        if (weiyu.id == zan.getWeiyu().id) {
            weiyu = zan.getWeiyu();
        }
    }

    public void onEvent(Event.DelWeiyu del) {
        if (del.getWeiyu().id == weiyu.id) {
            finish();
        }
    }

    public void onEvent(Event.DelComment del) {
        delPos = del.getPos();
        // The event's position indexes dataList directly, where row 0 is the post, so a comment
        // sits at 1 or later; delSuccess later removes the row stored in delPos.
        final WeiyuComment weiyuComment = (WeiyuComment) dataList.get(delPos);
        commentMoreDialog = new CommentMoreDialog(mContext,
                weiyuComment.user.userName, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentMoreDialog.dismiss();
                mvpPresenter.delComment(weiyuComment.id, weiyu.id, which);
            }
        });
        if (!commentMoreDialog.isShowing()) {
            commentMoreDialog.showDialog();
        }
    }

    public void onEvent(Event.AddComment add) {
        if (add.getFrom() == 5) {
            // The keyboard opens only while this screen is visible and the keyboard is not already
            // shown.
            if (isVisible && !isOpen) {
                KeyboardUtils.showSoftInput(mContext, etComment);
            }
        }
    }

    @Override
    public void delSuccess() {
        // After a delete, the stored row is removed and the count on row 0 drops by one, e.g. from
        // 3 to 2.
        if (!isDestroy) {
            dataList.remove(delPos);
            mAdapter.notifyDataSetChanged();
            updateCommentNum(-1);
        }
    }

    @Override
    public void updateReadNumSuccess() {
        if (!isDestroy && weiyu != null) {
            // Counts one view locally instead of reloading; writing the post back into row 0 keeps
            // the list in step with the field.
            weiyu.viewcount = weiyu.viewcount + 1;
            dataList.set(0, weiyu);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new Event.UpdateWeiyuEvent(weiyu));
        }
    }

    public void updateCommentNum(int num) {
        if (!isDestroy) {
            weiyu.commentcount = weiyu.commentcount + num;
            dataList.set(0, weiyu);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new Event.UpdateWeiyuEvent(weiyu));
        }
    }

    /**
     * The parameter shadows the field: this.weiyu is the post, while the parameter is the new
     * comment appended at the end of the list.
     */
    @Override
    public void addSuccess(Weiyu weiyu) {
        if (!isDestroy) {
            etComment.setText("");
            dataList.add(weiyu);
            mAdapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(dataList.size());
            updateCommentNum(1);
            // After a reply is sent, the header is hidden and the target goes back to the post
            // author for the next send.
            if (feedEditerTitle.getVisibility() == View.VISIBLE) {
                feedEditerTitle.setVisibility(View.GONE);
                tvFeedEditerTitle.setText("");
                toCommentBean = null;
                toName = "";
                if (this.weiyu.user != null) {
                    toId = this.weiyu.user.uid;
                }
            }
        }
    }

    public void loadComment() {
        if (!isDestroy) {
            // Starts the list over with only the post. Comments are requested only when
            // commentcount is above 0; with 0 comments there is no request and no load-more.
            List<Weiyu> c = new ArrayList<>();
            c.add(weiyu);//微语本身作为第一条
            showData(c);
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

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the player's shared texture and stops all videos, so nothing plays while the
        // screen is hidden.
        JCMediaManager.textureView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; the screen closes only when the player does
        // not take it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
