/*
 * Shows one article and its comments in a single list screen. initData takes the article from the
 * launch extras, then either shows content cached under getArticleContent_<aid> or requests it at
 * page 0. Once the content is shown and the article has comments, comment pages load from page 1.
 * Adding or deleting a comment and toggling the like all change the article, which is then saved
 * back to the cache and posted as an UpdateArticleEvent. The activity registers with EventBus in
 * initView and unregisters in onDestroy; it receives picture clicks and comment-delete requests
 * from the list rows.
 */
package com.solradex.android.article;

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
import com.solradex.android.R;
import com.solradex.android.adapter.ArticleContentAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.dialog.ActionMoreDialog;
import com.solradex.android.dialog.CommentDialog;
import com.solradex.android.dialog.CommentMoreDialog;
import com.solradex.android.dialog.ShareDialog;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.model.Article;
import com.solradex.android.model.ArticleContent;
import com.solradex.android.model.CommentBean;
import com.solradex.android.mvp.article.ArticleContentPresenter;
import com.solradex.android.mvp.article.ArticleContentView;
import com.solradex.android.mvp.comment.CommentPresenter;
import com.solradex.android.mvp.comment.CommentView;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.SystemBarHelper;
import com.solradex.common.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseListActivity<ArticleContentPresenter, ArticleContent> implements ArticleContentView, CommentView {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.appBarLayout)
    RelativeLayout appBarLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    protected TransferConfig config;

    private Article article;
    /**
     * which defaults to 1 and is sent with the article id on every content, comment and like
     * request.
     */
    private int which = 1, from;
    private CommentDialog commentDialog;
    private ActionMoreDialog actionMoreDialog;
    private CommentMoreDialog commentMoreDialog;
    private CommentPresenter commentPresenter;
    /**
     * Index of the comment row awaiting deletion. It is set by the DelComment event and used by
     * delSuccess.
     */
    private int delPos = -1;

    /**
     * The extras keys ARTICLE, WHICH and FROM must match those read back in initData; the Article
     * travels as a Serializable.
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
        EventBus.getDefault().register(this);
        // page starts at 0 so that a first loadData call fetches the article body rather than
        // comments.
        page = 0;
        initToolbar("");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the first row whose itemType is 5; if no row matches, pos ends equal
                // to the list size.
                if (dataList.size() > 0) {
                    int pos = 0;
                    for (ArticleContent weiyu : dataList) {
                        if (weiyu.itemType == 5) {
                            break;
                        }
                        pos++;
                    }
                    mRecyclerView.scrollToPosition(pos);
                }
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemHelper.checkLoginStatus(mContext)) {
                    // The dialog is created once and reused. Sending dismisses it and calls
                    // addComment with which, the article id, 0, an empty string and the text.
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(mContext, new CommentDialog.ICommentListener() {
                            @Override
                            public void toSend(String comment) {
                                commentDialog.dismiss();
                                commentPresenter.addComment(which, article.aid, 0, "", comment);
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
                // The current liked flag goes to the presenter; the local flag changes only when
                // favSuccess is called back.
                if (SystemHelper.checkLoginStatusAndTip(mContext) && article != null) {
                    mvpPresenter.favArticle(article.aid, which, article.liked);
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareDialog(ArticleActivity.this, article).showDialog();
            }
        });
    }

    @Override
    protected void initToolbar(String title) {
        // The title parameter is ignored and the toolbar title stays empty; the author name goes
        // into tvTitle instead.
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
        // This presenter is separate from mvpPresenter and reports back through this activity's
        // CommentView callbacks such as addSuccess and delSuccess.
        commentPresenter = new CommentPresenter(this);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            article = (Article) bundle.getSerializable("ARTICLE");
            which = bundle.getInt("WHICH");
            from = bundle.getInt("FROM");
            tvTitle.setText(article.author);
            if (article.commentcount > 0) {
                // With no comments, tvRight keeps the text from its layout.
                tvRight.setText(article.commentcount + " 评论");
            }
        }
        // The cache key depends on the article id, so an article must have come from the extras
        // before this line runs.
        key = "getArticleContent_" + article.aid;
        Article temp = LocalDataManager.getArticleContent(mContext, key);
        if (temp != null && StringUtils.isNotBlank(temp.content)) {
            // Only the content is taken from the cache; the other fields keep their values from
            // the extras. The merged article is written back before being shown with type 0.
            article.content = temp.content;
            saveArticleContent();
            showArticle(article, 0);
        } else {
            getRefreshData();
        }
        initUserInfo();
    }

    public void initUserInfo() {
        // The avatar loads only for a logged-in user, judged by a uid above 0.
        if (UserInfoDataManager.getUserInfo().uid > 0) {
            GlideUtils.loadAvatarView(mContext, UserInfoDataManager.getUserInfo().userHead, ivAvatar);
        }
    }

    public void initTransfer(final ArrayList<String> imgs) {
        ((ArticleContentAdapter) mAdapter).images = imgs;
        // The adapter keeps the same image list, which the ClickPicEvent handler uses to size its
        // origin view list. The config built here is reused by every picture click.
        config = TransferConfig.build()
                .setSourceImageList(imgs)
                .setMissPlaceHolder(R.drawable.default_pic)
                .setErrorPlaceHolder(R.drawable.default_pic)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                        if (actionMoreDialog == null) {
                            // Same pattern as the grid viewer: one dialog at a time, built for the
                            // long-pressed URL and nulled on dismiss.
                            actionMoreDialog = new ActionMoreDialog(mContext, imgs.get(pos));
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
                }).create();
    }

    @Override
    public void showArticle(Article article, int type) {
        // With type 1, the passed article replaces the field, is handed to the adapter, and is
        // saved and broadcast. The cache path passes 0 after it has already saved.
        if (type == 1) {
            this.article = article;
            ((ArticleContentAdapter) mAdapter).setArticle(this.article);
            updateArticle();
        }
        ivLike.setSelected(article.liked == 1);
        mSwipeRefreshLayout.setRefreshing(false);
        // format turns the article into list rows and fills mvpPresenter.images, which
        // initTransfer reads next, so these two calls must stay in this order.
        List<ArticleContent> list = mvpPresenter.format(article);
        initTransfer(mvpPresenter.images);
        mAdapter.addData(list);
        // With comments, page moves to 1 and loadData fetches the first comment page; otherwise
        // load-more is switched off.
        if (article.commentcount > 0) {
            page = 1;
            loadData();
        } else {
            hasNextPage = false;
            mAdapter.setEnableLoadMore(hasNextPage);
        }
    }

    @Override
    public void showCommentData(List<CommentBean> commentBeans) {
    }

    @Override
    public void delSuccess() {
        // delPos was stored when the delete dialog opened; the row at that index is removed and
        // the count drops by one.
        mAdapter.remove(delPos);
        updateCommentNum(-1);
    }

    @Override
    public void favSuccess() {
        // For liked values 0 and 1, 1 - liked toggles the flag: 0 becomes 1 and 1 becomes 0.
        article.liked = 1 - article.liked;
        ivLike.setSelected(article.liked == 1);
        updateArticle();
    }

    @Override
    public void addSuccess(CommentBean comment) {
        if (commentDialog != null) {
            commentDialog.cleanData();
        }
        // A new comment is appended at the end, and the list scrolls to the last row to show it.
        mAdapter.addData(comment);
        mRecyclerView.scrollToPosition(dataList.size() - 1);
        updateCommentNum(1);
    }

    public void updateCommentNum(int num) {
        // Every count change is saved to the cache and broadcast through updateArticle.
        article.commentcount += num;
        tvRight.setText(article.commentcount + " 评论");
        updateArticle();
    }

    public void updateArticle() {
        saveArticleContent();
        // Other screens registered on EventBus receive the changed article along with which.
        EventBus.getDefault().post(new Event.UpdateArticleEvent(article, which));
    }

    public void saveArticleContent() {
        LocalDataManager.saveArticleContent(mContext, key, article);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0, which requests the body again under the cache key.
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
        // Page 0 requests the article body stored under key; page 1 and above request that page of
        // comments.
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

    public void onEventMainThread(Event.ClickPicEvent event) {
        // The tapped view is added once per image so that the viewer has an origin view for every
        // index. config must already exist from initTransfer.
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < ((ArticleContentAdapter) mAdapter).images.size(); i++) {
            imageViews.add(event.getImageView());
        }
        config.setOriginImageList(imageViews);
        config.setNowThumbnailIndex(event.getPos());
        Transferee.getDefault(this).apply(config).show();
    }

    public void onEventMainThread(Event.DelComment delComment) {
        delPos = delComment.getPos();
        // The row at the event's position is cast to CommentBean, and a fresh dialog naming its
        // author is built for each event.
        final CommentBean commentBean = (CommentBean) dataList.get(delPos);
        commentMoreDialog = new CommentMoreDialog(mContext, commentBean.user.userName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming dismisses the dialog and asks the comment presenter to delete;
                // delSuccess later removes the row at delPos.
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
        // Unregisters so that EventBus stops delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
