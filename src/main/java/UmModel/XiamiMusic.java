/*
 * Mutable song bean with a getter and setter per field, except id, which can be set but not read
 * back here. The strings are null and id is 0 until set. Weiyu.getXmMusic parses into XmMusic, not
 * into this class.
 */
package UmModel;

/**
 * 旧版微语附带的虾米音乐，以 JSON 存在 Weiyu.xmMusic 中。
 */
public class XiamiMusic {

    private int id;
    private String title;
    private String author;
    private String album_name;
    private String cover;
    private String src;

    public void setId(int id) {
        this.id = id;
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

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
