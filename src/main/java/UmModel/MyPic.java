/*
 * Mutable holder of one image string, null until set.
 */
package UmModel;

/**
 * 我的图片：图片地址或本地路径。
 */
public class MyPic {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
