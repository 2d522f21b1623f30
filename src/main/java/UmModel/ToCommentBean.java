package UmModel;

/**
 * 回复评论时的目标：被回复人的 id、昵称和原评论内容。字段同当前的 model.ToCommentBean。
 */
public class ToCommentBean extends me.quavitor.act.www.model.ToCommentBean {
}
