/*
 * Shows one article as a list of content items followed by its comments, and lets the user
 * comment, like, share, view images full-screen and delete comments. initData reads the Article
 * from the launch extras and either shows a cached copy stored under key or requests fresh
 * content. showArticle turns the article into list items through the presenter, builds the image
 * viewer config, and then asks for comment page 1 when the article has comments. Success callbacks
 * from the two presenters update the list and the article counts, and updateArticle then writes
 * the article back to the cache and posts an EventBus update. EventBus events from the adapter
 * open the image viewer or the delete-comment dialog.
 */
package me.quavitor.act.www.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.SystemBarHelper;
import com.solradex.common.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.ArticleContentAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.dialog.ActionMoreDialog;
import me.quavitor.act.www.dialog.CommentDialog;
import me.quavitor.act.www.dialog.CommentMoreDialog;
import me.quavitor.act.www.dialog.ShareDialog;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.ArticleContent;
import me.quavitor.act.www.model.CommentBean;
import me.quavitor.act.www.mvp.article.ArticleContentPresenter;
import me.quavitor.act.www.mvp.article.ArticleContentView;
import me.quavitor.act.www.mvp.comment.CommentPresenter;
import me.quavitor.act.www.mvp.comment.CommentView;

public class ArticleActivity extends BaseListActivity<ArticleContentPresenter, ArticleContent> implements ArticleContentView, CommentView {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.appBarLayout)
    RelativeLayout appBarLayout;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    /**
     * Article being shown; set from the launch extras and replaced only when showArticle is called
     * with from == 1.
     */
    private Article article;
    /**
     * Passed unchanged to every presenter call, the adapter, the share dialog and
     * UpdateArticleEvent; overwritten by the WHICH extra whenever extras are present.
     */
    private int which = 1;
    private int from;

    protected TransferConfig config;
    private CommentPresenter commentPresenter;
    /**
     * Adapter position of the comment awaiting deletion, recorded by the DelComment handler and
     * read by delSuccess; -1 until a delete dialog has been opened.
     */
    private int delPos = -1;
    /**
     * Created on the first comment tap and reused afterwards; addSuccess clears its input.
     */
    private CommentDialog commentDialog;
    private CommentMoreDialog commentMoreDialog;
    private ActionMoreDialog actionMoreDialog;

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void toArticleActivity(Context context, Article article, int which, int from) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("ARTICLE", article);
        intent.putExtra("WHICH", which);
        intent.putExtra("FROM", from);
        context.startActivity(intent);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_articles;
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Needed for the onEventMainThread handlers below to receive events; paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Page 0 makes loadData fetch the article body; pages from 1 up fetch comment pages.
        page = 0;
        initToolbar("");

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList.size() > 0) {
                    // scroll to the first item of type 5 (start of the comments)
                    int position = 0;
                    // Counts the items before the first type-5 item, e.g. types 1,2,2,5 give
                    // position 3.
                    for (ArticleContent articleContent : dataList) {
                        if (articleContent.itemType == 5) {
                            break;
                        }
                        position++;
                    }
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users get the dialog; its send callback posts the text as a
                // comment on this article, and the result arrives in addSuccess.
                if (SystemHelper.checkLoginStatus(mContext)) {
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(mContext, new CommentDialog.ICommentListener() {
                            @Override
                            public void toSend(String content) {
                                commentDialog.dismiss();
                                commentPresenter.addComment(which, article.aid, 0, "", content);
                            }
                        });
                    }
                    if (!commentDialog.isShowing()) {
                        commentDialog.showDialog();
                    }
                }
            }
        });

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current liked flag; favSuccess flips it locally once the request
                // succeeds.
                if (SystemHelper.checkLoginStatusAndTip(mContext) && article != null) {
                    mvpPresenter.favArticle(article.aid, which, article.liked);
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new share dialog is built on each tap and tagged with which.
                ShareDialog dialog = new ShareDialog(ArticleActivity.this, article);
                dialog.setWhich(which);
                dialog.showDialog();
            }
        });
    }

    @Override
    protected void initToolbar(String title) {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        mToolbar.setContentInsetStartWithNavigation(0);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        actionBar.setDisplayHomeAsUpEnabled(canBack());

        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);

        SystemBarHelper.setHeightAndPadding(mContext, appBarLayout);
    }

    @Override
    protected void initData() {
        commentPresenter = new CommentPresenter(this);

        mRecyclerView.setBackgroundColor(Color.WHITE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            article = (Article) bundle.getSerializable("ARTICLE");
            which = bundle.getInt("WHICH");
            from = bundle.getInt("FROM");
            // The comment label is set only for a positive count; otherwise tvRight keeps its
            // layout text.
            tvTitle.setText(article.author);
            if (article.commentcount > 0) {
                tvRight.setText(article.commentcount + " 评论");
            }
        }

        // The cache key is per article id, e.g. aid 42 gives getArticleContent_42; the same key is
        // used for saves and for the content request.
        key = "getArticleContent_" + article.aid;
        Article tempArticle = LocalDataManager.getArticleContent(mContext, key);

        // Cached content is used only for an article already read (readcount > 0) whose cache has
        // non-blank content and createdate; that content is copied into the launch article, saved
        // back, and shown with from 0, so this.article is kept and no update event is posted.
        if (article.readcount > 0 && tempArticle != null && StringUtils.isNotBlank(tempArticle.content) && StringUtils.isNotBlank(tempArticle.createdate)) {
            article.content = tempArticle.content;
            saveArticleContent();
            showArticle(article, 0);
        } else {
            getRefreshData();
        }

        initUserInfo();
    }

    public void initUserInfo() {
        // Loads the avatar only when a user id above 0 is present.
        if (UserInfoDataManager.getUserInfo().uid > 0) {
            GlideUtils.loadAvatarView(mContext, UserInfoDataManager.getUserInfo().userHead, ivAvatar);
        }
    }

    /**
     * Hands the image URLs to the adapter and builds the viewer config that ClickPicEvent later
     * shows; it runs from showArticle, so config is null until an article has been shown.
     */
    public void initTransfer(final ArrayList<String> images) {
        ((ArticleContentAdapter) mAdapter).images = images;
        config = TransferConfig.build()
                .setSourceImageList(images)
                .setMissPlaceHolder(R.drawable.default_pic)
                .setErrorPlaceHolder(R.drawable.default_pic)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                        // A dialog is made for the pressed image only when none exists; nulling it
                        // on dismiss makes the next long press build one for its own image.
                        if (actionMoreDialog == null) {
                            actionMoreDialog = new ActionMoreDialog(mContext, images.get(pos));
                        }
                        if (!actionMoreDialog.isShowing()) {
                            actionMoreDialog.showDialog();
                            actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    actionMoreDialog = null;
                                }
                            });
                        }
                    }
                })
                .create();

    }


    @Override
    public void showArticle(Article article, int from) {
        // Only from == 1 replaces the stored article, hands it to the adapter and saves and
        // broadcasts it; the cached path passes 0 and skips all of this.
        if (from == 1) {
            this.article = article;
            ((ArticleContentAdapter) mAdapter).setArticle(article);
            updateArticle();
        }
        ivLike.setSelected(article.liked == 1);

        mSwipeRefreshLayout.setRefreshing(false);

        // initTransfer reads mvpPresenter.images right after format, so the two calls must stay in
        // this order.
        List<ArticleContent> temp = mvpPresenter.format(article);
        initTransfer(mvpPresenter.images);
        mAdapter.addData(temp);

        // With comments, page 1 is requested right away; otherwise load-more is turned off because
        // nothing follows the body.
        if (article.commentcount > 0) {
            page = 1;
            loadData();
        } else {
            hasNextPage = false;
            mAdapter.setEnableLoadMore(hasNextPage);
        }
    }

    @Override
    public void showCommentData(List<CommentBean> datas) {
    }

    @Override
    public void delSuccess() {
        // delPos was recorded when the delete dialog opened; the item there is removed and the
        // count drops by one.
        mAdapter.remove(delPos);
        updateCommentNum(-1);
    }

    @Override
    public void addSuccess(CommentBean commentBean) {
        // The dialog text is cleared only after the add succeeds; the new comment is appended at
        // the end and scrolled into view.
        if (commentDialog != null) {
            commentDialog.cleanData();
        }
        mAdapter.addData(commentBean);
        mRecyclerView.scrollToPosition(dataList.size() - 1);
        updateCommentNum(1);
    }

    @Override
    public void favSuccess() {
        // Flips 0 to 1 and 1 to 0.
        article.liked = 1 - article.liked;
        ivLike.setSelected(article.liked == 1);
        updateArticle();
    }

    public void updateCommentNum(int count) {
        // e.g. 4 comments with count -1 give 3, the label then shows 3, and the change is cached
        // and broadcast.
        article.commentcount = article.commentcount + count;
        tvRight.setText(article.commentcount + " 评论");
        updateArticle();
    }

    public void updateArticle() {
        // Saving first keeps the cache under key in step with what subscribers receive in
        // UpdateArticleEvent.
        saveArticleContent();
        EventBus.getDefault().post(new Event.UpdateArticleEvent(article, which));
    }

    public void saveArticleContent() {
        LocalDataManager.saveArticleContent(mContext, key, article);
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 so the body is fetched again, and records startTime.
        page = 0;
        startTime = System.currentTimeMillis();
        loadData();
    }

    @Override
    protected ArticleContentPresenter createPresenter() {
        return new ArticleContentPresenter(this);
    }

    @Override
    protected void loadData() {
        // Page 0 loads the body under key, page 1 and above load that comment page, and a negative
        // page loads nothing.
        if (page == 0) {
            mvpPresenter.getArticleContent(article.aid, which, key);
        } else if (page >= 1) {
            mvpPresenter.getArticleCommentList(article.aid, which, page);
        }
    }

    @Override
    protected ArticleContentAdapter getAdapter() {
        return new ArticleContentAdapter(this, dataList, which);
    }


    /********
     * event
     ********/
    public void onEventMainThread(Event.ClickPicEvent event) {
        // The tapped ImageView is repeated once per image so every index of the origin list has a
        // view, and the viewer opens at the tapped position; config must already exist from
        // initTransfer.
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < ((ArticleContentAdapter) mAdapter).images.size(); i++) {
            imageViews.add(event.getImageView());
        }
        config.setOriginImageList(imageViews);
        config.setNowThumbnailIndex(event.getPos());
        Transferee.getDefault(this).apply(config).show();
    }

    public void onEventMainThread(Event.DelComment event) {
        // The position is kept in delPos for delSuccess; the item there must be a CommentBean or
        // the cast throws ClassCastException.
        delPos = event.getPos();
        final CommentBean commentBean = (CommentBean) dataList.get(delPos);
        // A new dialog per event shows the comment author's name; confirming dismisses it and asks
        // the presenter to delete the comment.
        commentMoreDialog = new CommentMoreDialog(mContext, commentBean.user.userName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentMoreDialog.dismiss();
                commentPresenter.delComment(commentBean.id, article.aid, which);
            }
        });
        if (!commentMoreDialog.isShowing()) {
            commentMoreDialog.showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
