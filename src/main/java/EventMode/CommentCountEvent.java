package EventMode;

/**
 * 文章新增了一条评论，文章页据此刷新评论数。
 */
public class CommentCountEvent {
}
