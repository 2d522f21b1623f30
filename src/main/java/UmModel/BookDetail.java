/*
 * Adds only a title and content constructor.
 */
package UmModel;

/**
 * 详情列表的一行：标题和内容（如 "QQ号" 和号码）。
 */
public class BookDetail extends me.quavitor.act.www.model.BookDetail {

    public BookDetail(String title, String content) {
        super(title, content);
    }
}
