package UmModel;

/**
 * 分享到微语的文章，带文章 aid 和所属板块 which（两者在 HtmlArticle 中）。
 */
public class FeedArticle extends HtmlArticle {
}
