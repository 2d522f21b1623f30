/*
 * Comment list wrapper; result stays null unless filled, so read it only after checking flag.
 */
package UmModel;

import java.util.List;

/**
 * 评论列表应答：flag 为 "success" 时 result 为评论列表。
 */
public class CommentEntry {

    private String flag;
    private List<Comment> result;

    public String getFlag() {
        return flag;
    }

    public List<Comment> getResult() {
        return result;
    }
}
