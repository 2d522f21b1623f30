/*
 * Event carrying only the article type string; the article content itself is not part of it.
 */
package EventMode;

/**
 * 投稿页提交了 type 类的文章，列表页据此取投稿内容发送。
 */
public class PostArticleEvent {

    private String type;

    public PostArticleEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
