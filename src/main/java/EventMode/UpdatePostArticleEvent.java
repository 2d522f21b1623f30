package EventMode;

/**
 * 重新发送上次投稿的文章。
 */
public class UpdatePostArticleEvent {
}
