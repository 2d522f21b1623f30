/*
 * Adds only a constructor that hands all five share values to the parent, in the same order.
 */
package UmModel;

/**
 * 分享内容（标题、作者、描述、链接、本地图片路径）。
 */
public class ShareBean extends me.quavitor.act.www.model.ShareBean {

    public ShareBean(String title, String author, String content, String link, String filePath) {
        super(title, author, content, link, filePath);
    }
}
