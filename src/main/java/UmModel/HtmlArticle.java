package UmModel;

/**
 * 从网页链接解析出的文章（标题、作者、封面、正文、链接、视频地址）。字段同当前的 model.HtmlArticle。
 */
public class HtmlArticle extends me.quavitor.act.www.model.HtmlArticle {
}
