/*
 * Turns an article's HTML into a list of typed display items, and fetches article content,
 * comments and favourite changes for an ArticleContentView. format builds a header item followed
 * by at most one item per paragraph, adding image URLs to the shared images list as it goes.
 * getArticleContent saves a valid article locally before showing it, and comments are tagged so
 * they can share the same item list. Every request uses the signed-in user's uid and hides the
 * loading indicator when it finishes.
 */
package me.quavitor.act.www.mvp.article;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.ArticleContent;
import me.quavitor.act.www.model.ArticleHead;
import me.quavitor.act.www.model.ArticleImage;
import me.quavitor.act.www.model.CommentBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ArticleContentPresenter extends AppPresenter<ArticleContentView> {
    /**
     * Holds image URLs in the order format met them; each image item stores its position here, and
     * format never clears the list, so a second call carries on the numbering.
     */
    public ArrayList<String> images = new ArrayList<>();

    public ArticleContentPresenter(ArticleContentView baseView) {
        attachView(baseView);
    }


    public List<ArticleContent> format(Article article) {
        List<ArticleContent> articleFullItems = new ArrayList<>();
        ArticleHead head = new ArticleHead();
        head.title = article.title;
        // A blank author is replaced by a fixed default string.
        head.author = StringUtils.isBlank(article.author) ? "\u4f18\u7f8e\u6563\u6587" : article.author;
        head.readcount = article.readcount;
        head.type = article.type;
        if (StringUtils.isBlank(article.createdate)) {
            // A blank date is filled with the current date and time and written back into the
            // article itself, not only into the header.
            article.createdate = DateTimeUtils.getDateTime();
        }
        head.createdate = article.createdate;
        articleFullItems.add(head);
        String image = null;
        try {
            // item types: 1 text, 2 image, 3 voice
            for (Element element : Jsoup.parse(article.content).select("p")) {
                // The "img" check runs before "mpvoice", so an element whose html() result contains
                // both becomes an image item.
                if (element.html().contains("img")) {
                    // Only one image item is made per paragraph: Jsoup takes src, width and height
                    // each from the first img that has that attribute, and gives an empty string
                    // when none does.
                    image = element.select("img").attr("src");
                    String width = element.select("img").attr("width");
                    String height = element.select("img").attr("height");
                    // The index is read before the add, so it counts from zero: the third image
                    // gets 2.
                    ArticleImage image1 = new ArticleImage(image, width, height, images.size());
                    image1.itemType = 2;
                    images.add(image);
                    articleFullItems.add(image1);
                } else if (element.html().contains("mpvoice")) {
                    ArticleContent articleContent = new ArticleContent();
                    articleContent.itemType = 3;
                    articleContent.content = element.outerHtml();
                    articleFullItems.add(articleContent);
                } else {
                    String text = element.text();
                    // A paragraph whose text is blank produces no item.
                    if (StringUtils.isNotBlank(text)) {
                        ArticleContent articleContent = new ArticleContent();
                        articleContent.itemType = 1;
                        articleContent.content = text;
                        articleFullItems.add(articleContent);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return articleFullItems;
    }

    public void getArticleContent(int articleId, int categoryId, final String key) {
        addSubscription(apiStores.getArticleContent(UserInfoDataManager.getUserInfo().uid, articleId, categoryId), new ApiCallback<Article>() {
            @Override
            public void onSuccess(Article data) {
                // A null body, or an aid of 0 or less, counts as a failure: it is reported with a
                // fixed message and nothing is saved.
                if (data != null && data.aid > 0) {
                    LocalDataManager.saveArticleContent(mContext, key, data);
                    mvpView.showArticle(data, 1);
                } else {
                    mvpView.getDataFail("\u8bfb\u53d6\u6587\u7ae0\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void getArticleCommentList(int articleId, int page, int pagesize) {
        addSubscription(apiStores.getArticleCommentList(UserInfoDataManager.getUserInfo().uid, articleId, page, pagesize), new ApiCallback<List<CommentBean>>() {
            @Override
            public void onSuccess(List<CommentBean> data) {
                List<ArticleContent> comments = new ArrayList<>();
                // CommentBean must be a subtype of ArticleContent for this add to compile; an
                // empty reply still calls showData, with an empty list.
                for (CommentBean content : data) {
                    // comment item type
                    content.itemType = 5;
                    comments.add(content);
                }
                mvpView.showData(comments);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void favArticle(int articleId, int favType, int state) {
        addSubscription(apiStores.favArticle(UserInfoDataManager.getUserInfo().uid, articleId, favType, state), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The server's reply string is dropped, since favSuccess takes no arguments.
                mvpView.favSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
