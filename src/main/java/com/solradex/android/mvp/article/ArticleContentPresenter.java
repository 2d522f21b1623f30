/*
 * Turns a fetched article into a flat list of typed display rows and runs the article, comment and
 * favourite requests for the attached ArticleContentView. getArticleContent caches a valid article
 * under the caller's key and hands it to showArticle. format builds one header row, then image,
 * voice and text rows parsed from the HTML body with Jsoup. Image URLs collect in the public
 * images field, and each image row stores its index there. Comment rows are tagged type 5 so they
 * fit the same row list.
 */
package com.solradex.android.mvp.article;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Article;
import com.solradex.android.model.ArticleContent;
import com.solradex.android.model.ArticleHead;
import com.solradex.android.model.ArticleImage;
import com.solradex.android.model.CommentBean;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleContentPresenter extends AppPresenter<ArticleContentView> {
    /**
     * Shared by every format call and not cleared here, so a second call continues image indices
     * from the current size.
     */
    public ArrayList<String> images = new ArrayList<>();

    public ArticleContentPresenter(ArticleContentView mView) {
        attachView(mView);
    }

    /**
     * Row order is the header first, then one row per qualifying paragraph in document order: 2
     * for images, 3 for voice, 1 for text.
     */
    public List<ArticleContent> format(Article article) {
        List<ArticleContent> list = new ArrayList<>();
        ArticleHead head = new ArticleHead();
        head.title = article.title;
        // Falls back to a fixed label when the author is blank.
        head.author = StringUtils.isBlank(article.author) ? "优美散文" : article.author;
        head.readcount = article.readcount;
        head.type = article.type;
        head.createdate = article.createdate;
        list.add(head);
        // If parsing throws, the exception is printed and the rows built so far are still
        // returned, at least the header.
        try {
            // split the HTML body into image, voice and text paragraphs
            Document doc = Jsoup.parse(article.content);
            Elements ps = doc.select("p");
            for (Element p : ps) {
                // The check is a substring test on the paragraph's inner HTML, so the image branch
                // wins when a paragraph also holds voice. Jsoup's Elements.attr takes each
                // attribute from the first matching img that has it.
                if (p.html().contains("img")) {
                    String src = p.select("img").attr("src");
                    String width = p.select("img").attr("width");
                    String height = p.select("img").attr("height");
                    // The index is the list size before adding, so images get 0, 1, 2 in order.
                    // For example, the third image on a fresh presenter gets index 2 and its src
                    // lands at images.get(2).
                    ArticleImage image = new ArticleImage(src, width, height, images.size());
                    image.itemType = 2;
                    images.add(src);
                    list.add(image);
                } else if (p.html().contains("mpvoice")) {
                    ArticleContent voice = new ArticleContent();
                    voice.itemType = 3;
                    // Voice paragraphs keep their full outer HTML rather than plain text.
                    voice.content = p.outerHtml();
                    list.add(voice);
                } else {
                    // Paragraphs whose text is blank produce no row.
                    if (StringUtils.isNotBlank(p.text())) {
                        ArticleContent content = new ArticleContent();
                        content.itemType = 1;
                        content.content = p.text();
                        list.add(content);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    public void getArticleContent(int aid, int type, final String key) {
        addSubscription(apiStores.getArticleContent(UserInfoDataManager.getUserInfo().uid, aid, type), new ApiCallback<Article>() {
            @Override
            public void onSuccess(Article article) {
                // Only an article with a positive aid is cached and shown. A null article, or an
                // aid of 0 or less, goes to getDataFail with a fixed message. showArticle's second
                // argument is 1 here.
                if (article != null && article.aid > 0) {
                    LocalDataManager.saveArticleContent(mContext, key, article);
                    mvpView.showArticle(article, 1);
                } else {
                    mvpView.getDataFail("读取文章失败");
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

    public void getArticleCommentList(int aid, int page, int pagesize) {
        addSubscription(apiStores.getArticleCommentList(UserInfoDataManager.getUserInfo().uid, aid, page, pagesize), new ApiCallback<List<CommentBean>>() {
            @Override
            public void onSuccess(List<CommentBean> list) {
                List<ArticleContent> slist = new ArrayList<>();
                // Each comment is retyped as row type 5 and added to an ArticleContent list, which
                // compiles because CommentBean is an ArticleContent.
                for (CommentBean i : list) {
                    i.itemType = 5;
                    slist.add(i);
                }
                mvpView.showData(slist);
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

    /**
     * The uid argument is sent in addition to the current user's uid, and success calls favSuccess
     * without the server message.
     */
    public void favArticle(int aid, int uid, int type) {
        addSubscription(apiStores.favArticle(UserInfoDataManager.getUserInfo().uid, aid, uid, type), new ApiCallback<String>() {
            @Override
            public void onSuccess(String msg) {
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
