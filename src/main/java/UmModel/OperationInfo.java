/*
 * Getters only. Which fields are set depends on the operation, and unset ones stay 0 or null.
 */
package UmModel;

/**
 * 操作应答的内容：提示文字 operationResult；发评论时带新评论的 commentId 和 pubdate；登录时带用户资料。
 */
public class OperationInfo {

    private String operationResult;
    private int commentId;
    private String pubdate;
    private MyUserInfo userInfo;

    public String getOperationResult() {
        return operationResult;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getPubdate() {
        return pubdate;
    }

    public MyUserInfo getUserInfo() {
        return userInfo;
    }
}
