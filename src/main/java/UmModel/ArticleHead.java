package UmModel;

/**
 * 文章详情页的头部（标题、作者、阅读数、日期、栏目类型）。字段同当前的 model.ArticleHead。
 */
public class ArticleHead extends me.quavitor.act.www.model.ArticleHead {
}
