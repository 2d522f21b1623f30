/*
 * Extends the parent article with fields for old article pages and submissions, plus accessors
 * over both the inherited and the new fields. The inherited fields used here are aid, title,
 * author, content, link, commentcount and type. The rest, from image to count, are declared here.
 */
package UmModel;

/**
 * 文章。服务器列表接口的字段（aid、title、author、cover、commentcount、type……）在当前的 model.Article 中；
 * image、date、fav、likeCount、state、which、uid、count 是旧版文章页和投稿列表用的：fav 1 表示已收藏，
 * state 0 已发布、1 发送中、-1 发送失败，which 是所属板块，count 是浏览次数。
 */
public class Article extends me.quavitor.act.www.model.Article {

    /**
     * Each field starts at 0 or null until set or filled from data.
     */
    public String image;
    public String date;
    public int fav;
    public int likeCount;
    public int state;
    public int which;
    public int uid;
    public int count;

    /**
     * aid and the other inherited fields are read and written directly through these accessors.
     */
    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * link, commentcount and count have getters only in this class.
     */
    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reads the inherited commentcount field under camel-case naming.
     */
    public int getCommentCount() {
        return commentcount;
    }

    /**
     * 1 means favourited; any other value means not favourited.
     */
    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * 0 means published, 1 sending and -1 failed to send.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The view count, read-only here.
     */
    public int getCount() {
        return count;
    }
}
