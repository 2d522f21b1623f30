/*
 * Public fields; width and height are 0 until filled.
 */
package UmModel;

import java.io.Serializable;

/**
 * 壁纸的一种尺寸：图片地址和宽高。
 */
public class Stand implements Serializable {

    public String url;
    public int width;
    public int height;
}
