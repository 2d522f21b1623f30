/*
 * Event with two constructors for two kinds of post: the four-argument one sets content, image
 * list, music JSON and type, leaving imgPath null; the three-argument one sets content, one image
 * path and type, leaving images and xmMusic null.
 */
package EventMode;

import java.util.List;

/**
 * 发布页提交了一条 type 列表的微语：文字、图片（多张为 images，单张为 imgPath）和音乐 JSON。
 */
public class WeeyuuEvent {

    private String content;
    private List<String> images;
    private String imgPath;
    private String xmMusic;
    private String type;

    public WeeyuuEvent(String content, List<String> images, String xmMusic, String type) {
        this.content = content;
        this.images = images;
        this.xmMusic = xmMusic;
        this.type = type;
    }

    public WeeyuuEvent(String content, String imgPath, String type) {
        this.content = content;
        this.imgPath = imgPath;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getXmMusic() {
        return xmMusic;
    }

    public String getType() {
        return type;
    }
}
