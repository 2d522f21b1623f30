/*
 * Shows one article as a single ListView: a header row, then rows parsed from the article's HTML
 * content (text, images, voice blocks), an optional extra row for type 1, and comments that are
 * paged in as the user scrolls. initData reads the intent extras and renders any cached
 * ArticleContentBean at once, then always asks the presenter for fresh content. showArticleContent
 * stores the response and rebuilds the list through loadArticle. DataManager keeps two parallel
 * lists, dataList for row objects and viewTypeAllList for row kinds, so every row is appended to
 * both. Presenter callbacks update rows, the like icon and the comment count, and post
 * UpdateArticleEvent on EventBus.
 */
package me.quavitor.act.www.home;

import PubStatic.Event;

import IxroLia.ArticleContentsAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.ArticleContentFactory;

import UmModel.Article;
import UmModel.ArticleContentBean;
import UmModel.ArticleHead;
import UmModel.ArticleImage;
import UmModel.CommentBean;

import UmPresenter.ArticleContentPresenter;
import UmPresenter.CommentPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.NetWorkUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;

import MivoLio.dialog.CommentDialog;
import MivoLio.dialog.ShareDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.IArticleContentView;
import me.quavitor.act.www.IView.ICommentView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文章列表页面，包括标题、作者、阅读量、时间、文章内容、评论
 */

public class ArticleActivity extends ToolbarActivity implements IArticleContentView, ICommentView {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ll_nonet)
    LinearLayout llNoNet;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    @Bind(R.id.ivLike)
    ImageView ivLike;
    @Bind(R.id.ivShare)
    ImageView ivShare;
    @Bind(R.id.ivAvatar)
    SimpleDraweeView ivAvatar;
    @Bind(R.id.tvRight)
    TextView tvRight;

    private Article article;
    private ArticleContentsAdapter adapter;
    private ArticleContentPresenter articlePresenter;
    private CommentPresenter commentPresenter;
    private DataManager dataManager;
    /**
     * Next comment page to request. loadCommentList advances it; the comments already shown come
     * from articleContentBean.list.
     */
    private int page = 2;
    /**
     * Set by initCommentList; the scroll listener checks it before requesting another page.
     */
    private boolean hasNextPage;
    /**
     * Defaults to 1 when there are no extras. It selects the extra type-1 row and share-image
     * collection for type 3, and is passed to both presenters.
     */
    private int type = 1;
    private ArticleContentBean articleContentBean;
    private CommentDialog commentDialog;
    private ArticleContentFactory articleContentFactory;
    /**
     * List position that a tvRight tap scrolls to: the comment header row when there are comments,
     * otherwise one past the last article row.
     */
    private int size;
    /**
     * Collects up to six image sources, only for type 3.
     */
    private List<String> shareUrls;
    private ShareDialog shareDialog;
    /**
     * When 1, onDestroy posts UnFavEvent if the article ends up not liked.
     */
    private int from;

    /**
     * The article is read back with getSerializable, so it must travel as a Serializable extra.
     */
    public static void toArticleActivity(Context context, Article article, int type, int from) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("ARTICLE", article);
        intent.putExtra("TYPE", type);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_articles;
    }

    @Override
    protected void initPresenter() {
        // Both presenters report back to this activity through its view interfaces.
        articlePresenter = new ArticleContentPresenter(context, this);
        commentPresenter = new CommentPresenter(context, this);
        articlePresenter.init();
    }

    @Override
    public void initView() {
        initData();
    }

    public void initData() {
        dataManager = new DataManager();
        shareUrls = new ArrayList<>();
        articleContentFactory = new ArticleContentFactory();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            article = (Article) bundle.getSerializable("ARTICLE");
            type = bundle.getInt("TYPE");
            from = bundle.getInt("FROM");
        }

        // Set before the adapter is built from this DataManager.
        dataManager.articleType = type;
        // The avatar is loaded at 32dp square only when logged in and the stored avatar is not
        // blank.
        if (SystemUtils.isLogin2(context)) {
            String avatar = PrefsUtil.getUserInfo(context).userHead;
            if (StringUtil.isNotBlank(avatar)) {
                ImageLoadUtil.loadImage(avatar, ivAvatar,
                        DensityUtil.dip2px(context, 32), DensityUtil.dip2px(context, 32));
            }
        }
        // The cache is keyed by the aid of the article from the intent; a hit replaces that
        // article with the cached copy.
        articleContentBean = PrefsUtil.getArticleContent(context, article.aid);
        if (articleContentBean != null) {
            article = articleContentBean.article;
            loadArticle();
        } else {
            llLoading.setVisibility(View.VISIBLE);
        }
        // Runs even after a cache hit, so the cached rows are rebuilt once the fresh content
        // arrives.
        articlePresenter.getArticleContent(article.aid, type);
    }

    public void loadCommentList() {
        // Post-increment requests the current page, then advances it: the first call asks for page
        // 2, the next for 3.
        commentPresenter.getCommentList(0, article.aid, type, page++);
    }

    /**
     * Rebuilds every row from scratch. It runs for both cached and fresh content, so the lists are
     * cleared first to avoid duplicate rows.
     */
    public void loadArticle() {
        if (dataManager.dataList.size() > 0) {
            dataManager.clearData();
        }
        if (shareUrls.size() > 0) {
            shareUrls.clear();
        }
        ivLike.setSelected(article.liked == 1);
        tvRight.setText(article.commentcount + " 评论");

        llLoading.setVisibility(View.GONE);
        ArticleHead articleHead = new ArticleHead();
        articleHead.title = article.title;
        articleHead.author = article.author;
        articleHead.readcount = article.readcount;
        articleHead.type = article.type;
        articleHead.createdate = article.createdate;
        // Row kinds used here: 0 header, 1 text, 2 image, 7 voice, 3 article row, 6 divider, 5
        // comment header, 4 comment.
        dataManager.dataList.add(articleHead);
        dataManager.viewTypeAllList.add(0);

        Document doc = Jsoup.parse(article.content);//解析HTML字符串返回一个Document实现
        ArticleImage articleImage;
        try {
            Elements ps = doc.select("p");//查找所有p元素
            // Each paragraph is classified in this order: HTML containing "img", then "mpvoice",
            // then non-blank text. Blank paragraphs are dropped.
            for (Element p : ps) {
                System.out.print("p" + p.html());
                if (p.html().contains("img")) {
                    // Jsoup's Elements.attr takes the first matching img, so a paragraph holding
                    // several images becomes one image row.
                    String src = p.select("img").attr("src");
                    String width = p.select("img").attr("width");
                    String height = p.select("img").attr("height");
                    if (type == 3 && shareUrls.size() < 6) {
                        shareUrls.add(src);
                    }
                    // The index is images.size() before the add, so the third image gets 2, which
                    // is its position in dataManager.images.
                    articleImage = new ArticleImage(src, width, height, dataManager.images.size());
                    dataManager.images.add(src);
                    dataManager.dataList.add(articleImage);
                    dataManager.viewTypeAllList.add(2);
                } else if (p.html().contains("mpvoice")) {
                    System.out.println(p.outerHtml());
                    // Voice blocks are kept as the paragraph's whole outer HTML.
                    dataManager.dataList.add(p.outerHtml());
                    dataManager.viewTypeAllList.add(7);
                } else if (StringUtil.isNotBlank(p.text())) {
                    dataManager.dataList.add(p.text());
                    dataManager.viewTypeAllList.add(1);
                }
            }
        } catch (Exception e) {

        }

        if (type == 1) {
            dataManager.dataList.add(article);
            dataManager.viewTypeAllList.add(3);
        }

        size = dataManager.dataList.size();
        // Trace: with article rows 0 to 9, size becomes 10, the divider goes at 10, size becomes
        // 11, and the comment header goes at 11, so tvRight jumps to that header.
        if (articleContentBean.list != null && articleContentBean.list.size() > 0) {
            dataManager.dataList.add("divider");
            dataManager.viewTypeAllList.add(6);
            size = dataManager.dataList.size();
            dataManager.dataList.add("comment_header");
            dataManager.viewTypeAllList.add(5);
            initCommentList(articleContentBean.list);
        }

        // The adapter is created once; later rebuilds reuse the same DataManager and only notify.
        if (adapter == null) {
            adapter = new ArticleContentsAdapter(this, dataManager, articleContentFactory);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Replaces the binder's listener on tvRight, so taps scroll the list to size instead of
        // calling onClick.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(size);
            }
        });
        // Registered again on every rebuild, replacing the earlier listener. The next page loads
        // when scrolling stops with the last row visible.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && hasNextPage) {
                    loadCommentList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    @OnClick({R.id.ll_nonet, R.id.tvRight, R.id.tvComment, R.id.ivLike, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nonet:
                // Retries the content request only when the network is available; otherwise it
                // plays the loading_out animation on the no-network view.
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    llNoNet.setVisibility(View.GONE);
                    articlePresenter.getArticleContent(article.aid, type);
                } else {
                    llNoNet.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_out));
                }
                break;
            case R.id.tvComment:
                // Commenting requires login. The dialog is created once and reused, and a send
                // closes it before addComment is called.
                if (SystemUtils.isLogin(context)) {
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(context, new CommentDialog.ICommentListener() {
                            @Override
                            public void toSend(String content) {
                                commentDialog.dismiss();
                                commentPresenter.addComment(type, article.aid, 0, "", content);
                            }
                        });
                    }
                    if (!commentDialog.isShowing()) {
                        commentDialog.showDialog();
                    }
                }
                break;
            case R.id.ivLike:
                if (SystemUtils.isLogin(context)) {
                    // Passes the current liked state; collectSuccess flips it locally once the
                    // presenter reports success.
                    articlePresenter.favArticle(article.aid, type, article.liked);
                }
                break;
            case R.id.ivShare:
                // The dialog is built and given type and article on the first tap only; later taps
                // reuse it.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this);
                    shareDialog.setWhich(type);
                    shareDialog.setArticle(article);
                }
                shareDialog.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showNoNet() {
        llNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showArticleContent(ArticleContentBean bean) {
        // A response that arrives after the screen is destroyed is ignored.
        if (isDestroy) {
            return;
        }
        article = bean.article;
        articleContentBean = bean;
        EventBus.getDefault().post(new Event.UpdateArticleEvent(article, type));
        loadArticle();
    }

    @Override
    public void collectSuccess() {
        // liked toggles between 0 and 1 (1 becomes 0, 0 becomes 1), then the article is saved to
        // prefs.
        article.liked = 1 - article.liked;
        showMsg(article.liked == 1 ? "收藏成功" : "成功取消收藏");
        ivLike.setSelected(article.liked == 1);
        PrefsUtil.saveArticle(context, article);
    }

    @Override
    public void showCommentData(List<CommentBean> beans) {
        initCommentList(beans);
        adapter.notifyDataSetChanged();
    }

    public void initCommentList(List<CommentBean> beans) {
        // Exactly 15 comments means another page may exist: 15 gives true, 9 gives false.
        hasNextPage = beans.size() == 15;
        for (CommentBean bean : beans) {
            dataManager.dataList.add(bean);
            dataManager.viewTypeAllList.add(4);
        }
    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void delFail() {

    }

    @Override
    public void addSuccess(CommentBean bean) {
        if (commentDialog != null) {
            commentDialog.cleanData();
        }
        // If no comments were shown yet, a header row is added first and the list is created so
        // the append below works.
        if ((articleContentBean.list == null || articleContentBean.list.size() == 0)) {
            articleContentBean.list = new ArrayList<>();
            dataManager.dataList.add("header");
            dataManager.viewTypeAllList.add(5);
        }
        dataManager.dataList.add(bean);
        dataManager.viewTypeAllList.add(4);
        adapter.notifyDataSetChanged();
        // Scrolls toward the end so the new comment is in view.
        listView.setSelection(dataManager.dataList.size());

        //缓存
        article.commentcount++;
        // The incremented count and the comment list with the new comment appended are saved as
        // this article's cached content, then broadcast.
        tvRight.setText(article.commentcount + " 评论");
        articleContentBean.article = article;
        articleContentBean.list.add(bean);
        PrefsUtil.saveArticleContent(context, articleContentBean);
        EventBus.getDefault().post(new Event.UpdateArticleEvent(article, type));
    }

    @Override
    public void addFail() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Opened with from == 1 and left not liked: posts UnFavEvent with the article's aid.
        if (from == 1 && article.liked == 0) {
            EventBus.getDefault().post(new Event.UnFavEvent(article.aid));
        }
    }
}
