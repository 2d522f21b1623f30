package UmModel;

/**
 * 从网页解析出的图文页：正文、图片地址和出处。字段同当前的 model.HtmlPicPage。
 */
public class HtmlPicPage extends me.quavitor.act.www.model.HtmlPicPage {
}
