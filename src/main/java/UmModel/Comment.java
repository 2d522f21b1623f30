/*
 * Mutable bean with a getter and setter per field, except weeyuu, which can only be read. The ids
 * are 0 and the strings and linked objects are null until set.
 */
package UmModel;

import java.io.Serializable;

/**
 * 旧版评论。toUser 是被回复的人；消息列表里的评论带被评论的微语 weeyuu。
 */
public class Comment implements Serializable {

    private int id;
    private int uid;
    private String userName;
    private String userHead;
    private String content;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String pubdate;
    private MyUserInfo toUser;
    /**
     * No setter exists, so code that builds a Comment by hand leaves this null.
     */
    private Weiyu weeyuu;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public MyUserInfo getToUser() {
        return toUser;
    }

    public void setToUser(MyUserInfo toUser) {
        this.toUser = toUser;
    }

    public Weiyu getWeeyuu() {
        return weeyuu;
    }
}
