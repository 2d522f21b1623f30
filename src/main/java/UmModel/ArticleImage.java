/*
 * Passes the image URL, its size as strings and its position in the article to the parent.
 */
package UmModel;

/**
 * 文章正文里的一张图片；width、height 是服务器给的字符串，pos 是它在全文图片中的序号。
 */
public class ArticleImage extends me.quavitor.act.www.model.ArticleImage {

    public ArticleImage(String imgUrl, String width, String height, int pos) {
        super(imgUrl, width, height, pos);
    }
}
