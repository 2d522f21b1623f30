/*
 * Event wrapping the Article given at construction; getArticle returns that same object reference.
 */
package EventMode;

import UmModel.Article;

/**
 * 投稿已发出，带服务器返回后的文章，投稿列表据此更新。
 */
public class UpdateNoteListEvent {

    private Article article;

    public UpdateNoteListEvent(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
