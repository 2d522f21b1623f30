/*
 * Plain mutable bean with a getter and setter per field. It is Serializable, so instances can pass
 * through Java serialization. Unset strings are null and id is 0.
 */
package UmModel;

import java.io.Serializable;

/**
 * 一张图片：网络地址 url、本地缓存路径 path、网页里替换用的本地地址 localUrl 和它在文章中的序号 id。
 */
public class Cover implements Serializable {

    private int id;
    private String url;
    private String path;
    private String localUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
