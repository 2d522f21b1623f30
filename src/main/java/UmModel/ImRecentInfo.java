/*
 * Public-field record; pubdate stays as text, and every field is null until filled.
 */
package UmModel;

import java.io.Serializable;

/**
 * 最近私信会话列表的一项：对方的昵称、头像，最后一条消息和时间（由 QueryResult.imRecentInfos 带回）。
 */
public class ImRecentInfo implements Serializable {

    public String userName;
    public String userHead;
    public String content;
    public String pubdate;
}
