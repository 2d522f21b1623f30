package UmModel;

/**
 * 启动页的图片和文字。
 */
public class Logo {

    public String image;
    public String text;
}
