/*
 * Holds an article together with its comments for caching.
 */
package UmModel;

import java.util.List;

/**
 * 文章详情缓存：文章本身和它的评论列表。
 */
public class ArticleContentBean {

    public Article article;
    public List<CommentBean> list;
}
